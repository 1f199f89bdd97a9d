// Stand-in for Brigadier's com.mojang.brigadier.suggestion.SuggestionsBuilder: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import lombok.Getter;

public class SuggestionsBuilder {
    @Getter
    private final String input;
    @Getter
    private final int start;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
    }

    public String getRemaining() {
        return input.substring(start);
    }

    public String getRemainingLowerCase() {
        return getRemaining().toLowerCase(Locale.ROOT);
    }

    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(getRemaining()) && !result.contains(text)) result.add(text);
        return this;
    }

    /**
     * Brigadier sorts the suggestions case-insensitively here; this stub keeps the order they were
     * added in.
     */
    public Suggestions build() {
        return new Suggestions(start, List.copyOf(result));
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}
