// Stand-in for Brigadier's CommandDispatcher (com.mojang:brigadier is not served here).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source, new HashMap<>());
        CommandNode<S> node = parse(root, new StringReader(input), context);
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(context);
    }

    // Follows the input from node, trying each way on in turn: the runnable node the input ends on, or null
    private CommandNode<S> parse(CommandNode<S> node, StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        if (!reader.canRead()) {
            return node;
        }
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        for (CommandNode<S> child : node.getChildren(reader, context.getSource())) {
            reader.setCursor(start);
            Map<String, Object> arguments = new HashMap<>(context.arguments);
            try {
                child.parse(reader, arguments);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                }
                if (reader.canRead()) {
                    reader.skip();
                    if (!reader.canRead()) {
                        continue;
                    }
                }
                CommandContext<S> childContext = new CommandContext<>(context.getSource(), arguments);
                CommandNode<S> end = parse(child, reader, childContext);
                if (end != null && end.getCommand() != null) {
                    context.arguments.putAll(childContext.arguments);
                    return end;
                }
            } catch (CommandSyntaxException exception) {
                error = exception;
            }
        }
        if (error != null) {
            throw error;
        }
        return null;
    }

    /**
     * Brigadier has no such method: its getCompletionSuggestions takes parse results and returns a
     * future of Suggestions, while this returns plain strings gathered at each level the input
     * passes, dropping any child that fails to parse.
     */
    public List<String> getCompletions(String input, S source) {
        List<String> completions = new ArrayList<>();
        complete(root, new StringReader(input), new CommandContext<>(source, new HashMap<>()), completions);
        return completions;
    }

    private void complete(CommandNode<S> node, StringReader reader, CommandContext<S> context, List<String> completions) {
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getUsableChildren(context.getSource())) {
            reader.setCursor(start);
            try {
                completions.addAll(child.suggest(context, reader.getRemaining()).getList());
                Map<String, Object> arguments = new HashMap<>(context.arguments);
                child.parse(reader, arguments);
                if (reader.canRead() && reader.peek() == ' ') {
                    reader.skip();
                    complete(child, reader, new CommandContext<>(context.getSource(), arguments), completions);
                }
            } catch (CommandSyntaxException ignored) {
                // this child does not fit the input: it adds nothing
            }
        }
    }
}
