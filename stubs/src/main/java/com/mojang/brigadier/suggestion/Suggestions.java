// Stand-in for Mojang's Brigadier: a set of completions, without duplicates, sorted ignoring case.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class Suggestions {
    private final List<Suggestion> list;

    public Suggestions(List<Suggestion> suggestions) {
        Set<String> seen = new HashSet<>();
        List<Suggestion> unique = new ArrayList<>();
        for (Suggestion suggestion : suggestions) {
            // Text alone dedupes here; Brigadier also compares ranges, widening all to one.
            if (seen.add(suggestion.getText())) {
                unique.add(suggestion);
            }
        }
        unique.sort(Comparator.comparing(Suggestion::getText, String.CASE_INSENSITIVE_ORDER));
        this.list = List.copyOf(unique);
    }

    public List<Suggestion> getList() {
        return list;
    }
}
