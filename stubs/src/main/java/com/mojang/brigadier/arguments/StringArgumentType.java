// Stand-in for Mojang's Brigadier: string arguments (one word, or the rest of the line).
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (greedy) {
            reader.setCursor(reader.getString().length());
        } else {
            // Any non-space counts here; Brigadier's word() accepts only letters, digits and _ - .
            // +.
            while (reader.canRead() && reader.peek() != ' ') {
                reader.skip();
            }
        }
        // Brigadier returns an empty string instead.
        if (reader.getCursor() == start) {
            throw new CommandSyntaxException("Expected string", reader.getString(), start);
        }
        return reader.getString().substring(start, reader.getCursor());
    }
}
