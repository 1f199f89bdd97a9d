// Stand-in for Brigadier's com.mojang.brigadier.tree.CommandNode: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Predicate;
import lombok.Getter;

@Getter
public abstract class CommandNode<S> {
    private final Map<String, CommandNode<S>> childMap = new LinkedHashMap<>();
    private Command<S> command;
    private final Predicate<S> requirement;

    protected CommandNode(Command<S> command, Predicate<S> requirement) {
        this.command = command;
        this.requirement = requirement;
    }

    public abstract String getName();

    public abstract void parse(StringReader reader, CommandContext<S> context) throws CommandSyntaxException;

    public abstract CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) throws CommandSyntaxException;

    public Collection<CommandNode<S>> getChildren() {
        return childMap.values();
    }

    public CommandNode<S> getChild(String name) {
        return childMap.get(name);
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    /**
     * Brigadier throws UnsupportedOperationException when a RootCommandNode is added as a child;
     * this stub has no such check.
     */
    public void addChild(CommandNode<S> node) {
        CommandNode<S> old = childMap.get(node.getName());
        if (old == null) {
            childMap.put(node.getName(), node);
            return;
        }
        if (node.command != null) old.command = node.command;
        node.getChildren().forEach(old::addChild);
    }
}
