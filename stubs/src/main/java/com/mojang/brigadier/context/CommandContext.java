// Stand-in for Brigadier's com.mojang.brigadier.context.CommandContext: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import lombok.Getter;

/**
 * In Brigadier a CommandContextBuilder collects arguments and nodes and the context stays fixed;
 * this stub's context is filled in itself.
 */
@Getter
public class CommandContext<S> {
    private final S source;
    private final String input;
    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final List<ParsedNode<S>> nodes = new ArrayList<>();
    private Command<S> command;

    public record ParsedNode<S>(CommandNode<S> node, int start, int end) {}

    public CommandContext(S source, String input) {
        this.source = source;
        this.input = input;
    }

    public CommandContext<S> copy() {
        CommandContext<S> c = new CommandContext<>(source, input);
        c.arguments.putAll(arguments);
        c.nodes.addAll(nodes);
        c.command = command;
        return c;
    }

    public void withNode(CommandNode<S> node, int start, int end) {
        nodes.add(new ParsedNode<>(node, start, end));
        command = node.getCommand();
    }

    /**
     * Brigadier maps a primitive class such as int.class to its wrapper before the check; here
     * that case always throws.
     */
    public <V> V getArgument(String name, Class<V> clazz) {
        Object value = arguments.get(name);
        if (value == null) throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
        if (!clazz.isInstance(value)) throw new IllegalArgumentException("Argument '" + name + "' is " + value.getClass().getSimpleName() + ", not " + clazz.getSimpleName());
        return clazz.cast(value);
    }
}
