// Stand-in for Brigadier's SuggestionsBuilder (com.mojang:brigadier is not served here).
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;

public class SuggestionsBuilder {
    private final String remaining;
    private final List<String> suggestions = new ArrayList<>();

    public SuggestionsBuilder(String remaining) {
        this.remaining = remaining;
    }

    public String getRemaining() {
        return remaining;
    }

    public SuggestionsBuilder suggest(String text) {
        suggestions.add(text);
        return this;
    }

    /**
     * Suggestions keep their insertion order and any duplicates here, whereas Brigadier's build
     * sorts them and removes duplicates.
     */
    public Suggestions build() {
        return new Suggestions(List.copyOf(suggestions));
    }
}
