// Stand-in for Minecraft's CommandSource (Minecraft is not served here): suggests what starts with the typed text.
package net.minecraft;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Arrays;
import java.util.Locale;

public interface class_2172 {
    static Suggestions method_9270(Iterable<class_2960> ids, SuggestionsBuilder builder) {
        for (class_2960 id : ids) {
            // Typed text is compared case-sensitively here; Minecraft lowercases it first.
            if (id.toString().startsWith(builder.getRemaining()) || id.path().startsWith(builder.getRemaining())) {
                builder.suggest(id.toString());
            }
        }
        return builder.build();
    }

    static Suggestions method_9253(String[] candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        Arrays.stream(candidates).filter(candidate -> candidate.toLowerCase(Locale.ROOT).startsWith(typed)).forEach(builder::suggest);
        return builder.build();
    }
}
