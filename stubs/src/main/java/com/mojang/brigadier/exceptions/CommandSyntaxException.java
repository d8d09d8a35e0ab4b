// Stand-in for Mojang's Brigadier: a command line that does not parse or has nothing to run.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    // The reason, where it happened, and up to ten characters of input before that point.
    @Override
    public String getMessage() {
        // Null input or a negative cursor throws here; Brigadier omits position.
        String before = input.substring(Math.max(0, cursor - 10), cursor);
        return super.getMessage() + " at position " + cursor + ": " + (cursor > 10 ? "..." : "") + before + "<--[HERE]";
    }
}
