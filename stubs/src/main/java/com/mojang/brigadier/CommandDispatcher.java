// Stand-in for Mojang's Brigadier: the command tree; parses, runs and completes command lines.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    // Runs the command of the node the whole line led to.
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        String input = parse.input;
        if (parse.cursor < input.length()) {
            if (parse.error != null) {
                throw parse.error;
            }
            int at = input.charAt(parse.cursor) == ' ' ? parse.cursor + 1 : parse.cursor;
            throw new CommandSyntaxException(parse.nodes.isEmpty() ? "Unknown command" : "Incorrect argument for command", input, at);
        }
        if (parse.nodes.isEmpty()) {
            throw new CommandSyntaxException("Unknown command", input, input.length());
        }
        // Only the last parsed node's command runs, and redirects and forks are not followed,
        // unlike Brigadier, which follows them during execution.
        Command<S> command = parse.nodes.get(parse.nodes.size() - 1).node().getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command", input, input.length());
        }
        return command.run(new CommandContext<>(parse.source, parse.arguments));
    }

    // Walks the tree word by word (one space between nodes) as far as the line matches.
    public ParseResults<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        List<ParseResults.Parsed<S>> parsed = new ArrayList<>();
        CommandNode<S> node = root;
        CommandSyntaxException error = null;
        while (reader.canRead()) {
            int before = reader.getCursor();
            if (node != root) {
                reader.skip();
                if (!reader.canRead()) {
                    reader.setCursor(before);
                    break;
                }
            }
            int start = reader.getCursor();
            List<CommandNode<S>> candidates = candidates(node, input, start);
            CommandNode<S> next = null;
            error = null;
            // The first child that parses wins, and no source requirement is checked. Brigadier
            // instead tries every relevant child the source can use and keeps the best parse.
            for (CommandNode<S> child : candidates) {
                reader.setCursor(start);
                Map<String, Object> values = new HashMap<>();
                try {
                    child.parse(reader, values);
                    if (reader.canRead() && reader.peek() != ' ') {
                        throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data", input, reader.getCursor());
                    }
                    arguments.putAll(values);
                    next = child;
                    break;
                } catch (CommandSyntaxException e) {
                    error = candidates.size() == 1 ? e : null;
                }
            }
            if (next == null) {
                reader.setCursor(before);
                break;
            }
            parsed.add(new ParseResults.Parsed<>(next, start, reader.getCursor()));
            node = next;
        }
        return new ParseResults<>(input, source, parsed, arguments, reader.getCursor(), error);
    }

    // A literal child named like the word at start is the only choice; otherwise the argument children are tried.
    private List<CommandNode<S>> candidates(CommandNode<S> node, String input, int start) {
        int end = input.indexOf(' ', start);
        CommandNode<S> literal = node.getChild(input.substring(start, end < 0 ? input.length() : end));
        if (literal instanceof LiteralCommandNode) {
            return List.of(literal);
        }
        List<CommandNode<S>> result = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child instanceof ArgumentCommandNode) {
                result.add(child);
            }
        }
        return result;
    }

    // Completions for the end of the parsed line: the children of the last node that is followed by
    // a space, each given the text typed after that space.
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.input;
        List<ParseResults.Parsed<S>> nodes = parse.nodes;
        CommandNode<S> parent = root;
        int start = 0;
        if (!nodes.isEmpty()) {
            ParseResults.Parsed<S> last = nodes.get(nodes.size() - 1);
            if (last.end() < input.length()) {
                parent = last.node();
                start = last.end() + 1;
            } else {
                parent = nodes.size() > 1 ? nodes.get(nodes.size() - 2).node() : root;
                start = last.start();
            }
        }
        CommandContext<S> context = new CommandContext<>(parse.source, parse.arguments);
        List<Suggestion> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            try {
                all.addAll(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList());
            } catch (CommandSyntaxException e) {
                // A node that cannot suggest here adds nothing.
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(all));
    }
}
