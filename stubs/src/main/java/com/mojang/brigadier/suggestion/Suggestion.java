// Stand-in for Mojang's Brigadier: one completion, replacing the input from its start to its end.
package com.mojang.brigadier.suggestion;

public class Suggestion {
    private final int start;
    private final int end;
    private final String text;

    public Suggestion(int start, int end, String text) {
        this.start = start;
        this.end = end;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    // The input with this completion put in place of the text it replaces.
    public String apply(String input) {
        return input.substring(0, start) + text + input.substring(end);
    }
}
