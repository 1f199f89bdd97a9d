// Stand-in for Brigadier's com.mojang.brigadier.suggestion.Suggestions: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** Suggested texts replacing the input from {@code start} on. */
public record Suggestions(int getStart, List<String> getList) {
}
