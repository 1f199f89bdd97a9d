// Stand-in for Brigadier's com.mojang.brigadier.tree.LiteralCommandNode: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;
import java.util.Locale;
import java.util.function.Predicate;
import lombok.Getter;

@Getter
public class LiteralCommandNode<S> extends CommandNode<S> {
    private final String literal;

    public LiteralCommandNode(String literal, Command<S> command, Predicate<S> requirement) {
        super(command, requirement);
        this.literal = literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    @Override
    public void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Brigadier compares the raw text of the literal's length and then needs a space or the
        // end; this stub compares the next unquoted word instead.
        if (!reader.readUnquotedString().equals(literal)) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Expected literal " + literal);
        }
    }

    @Override
    public CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (literal.toLowerCase(Locale.ROOT).startsWith(builder.getRemainingLowerCase())) builder.suggest(literal);
        return builder.buildFuture();
    }
}
