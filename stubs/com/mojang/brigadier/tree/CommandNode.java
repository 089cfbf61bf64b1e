// Stand-in for Brigadier's command tree nodes (com.mojang:brigadier is not served here).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final Predicate<S> requirement;
    private final SuggestionProvider<S> suggestions;
    private final List<CommandNode<S>> children = new ArrayList<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement, SuggestionProvider<S> suggestions) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
        this.suggestions = suggestions;
    }

    public Command<S> getCommand() {
        return command;
    }

    public void addChild(CommandNode<S> node) {
        children.add(node);
    }

    // What the source may take here: the literal that matches the next word alone, else the arguments
    public List<CommandNode<S>> getChildren(StringReader reader, S source) {
        List<CommandNode<S>> usable = getUsableChildren(source);
        List<CommandNode<S>> literal = usable.stream().filter(child -> child.type == null && child.name.equals(nextWord(reader))).toList();
        return literal.isEmpty() ? usable.stream().filter(child -> child.type != null).toList() : literal;
    }

    private static String nextWord(StringReader reader) {
        return reader.getRemaining().split(" ", -1)[0];
    }

    public List<CommandNode<S>> getUsableChildren(S source) {
        return children.stream().filter(child -> child.requirement.test(source)).toList();
    }

    public void parse(StringReader reader, Map<String, Object> arguments) throws CommandSyntaxException {
        if (type == null) {
            if (!nextWord(reader).equals(name)) {
                throw new CommandSyntaxException("Unknown or incomplete command");
            }
            reader.setCursor(reader.getCursor() + name.length());
        } else {
            arguments.put(name, type.parse(reader));
        }
    }

    public Suggestions suggest(CommandContext<S> context, String remaining) throws CommandSyntaxException {
        SuggestionsBuilder builder = new SuggestionsBuilder(remaining);
        if (suggestions != null) {
            return suggestions.getSuggestions(context, builder);
        }
        // An argument node without a provider suggests nothing here, whereas Brigadier falls back
        // to its argument type's listSuggestions.
        if (type == null && name.startsWith(remaining)) {
            builder.suggest(name);
        }
        return builder.build();
    }
}
