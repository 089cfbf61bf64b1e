// Stand-in for Minecraft's TextRenderer (Minecraft is not served here): 6 pixels a character, 9 a line.
package net.minecraft;

public class class_327 {
    public static final int LINE_HEIGHT = 9;

    public int width(String text) {
        return 6 * text.length();
    }
}
