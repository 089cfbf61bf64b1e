// Stand-in for Brigadier's StringReader (com.mojang:brigadier is not served here).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public String getRemaining() {
        return string.substring(cursor);
    }

    public String readWhile(String allowed) {
        int start = cursor;
        while (canRead() && (isAsciiLetterOrDigit(peek()) || allowed.indexOf(peek()) >= 0)) {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    private static boolean isAsciiLetterOrDigit(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z';
    }

    public String readString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"') {
            return readWhile("_-.+");
        }
        StringBuilder result = new StringBuilder();
        for (skip(); canRead(); skip()) {
            char c = peek();
            if (c == '"') {
                skip();
                return result.toString();
            }
            // Only double quotes are read and a backslash escapes any character; Brigadier also
            // takes single quotes and rejects escapes other than a quote or backslash.
            if (c == '\\') {
                skip();
            }
            if (canRead()) {
                result.append(peek());
            }
        }
        throw new CommandSyntaxException("Unclosed quoted string");
    }
}
