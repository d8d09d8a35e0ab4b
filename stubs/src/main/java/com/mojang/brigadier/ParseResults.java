// Stand-in for Mojang's Brigadier: how far a command line parsed, for running or completing it.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.List;
import java.util.Map;

/**
 * Brigadier holds a context builder, reader and per-node exceptions; here plain fields and one
 * error.
 */
public class ParseResults<S> {
    // A node matched by the text from start to end.
    record Parsed<S>(CommandNode<S> node, int start, int end) {
    }

    final String input;
    final S source;
    final List<Parsed<S>> nodes;
    final Map<String, Object> arguments;
    // Where parsing stopped; anything after it was not understood.
    final int cursor;
    // Why the only node tried at the cursor did not match, if that is known.
    final CommandSyntaxException error;

    ParseResults(String input, S source, List<Parsed<S>> nodes, Map<String, Object> arguments, int cursor, CommandSyntaxException error) {
        this.input = input;
        this.source = source;
        this.nodes = nodes;
        this.arguments = arguments;
        this.cursor = cursor;
        this.error = error;
    }
}
