// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import lombok.Getter;

@Getter
public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        CommandContext<S> context = parse.getContext();
        if (parse.getReader().canRead()) {
            if (parse.error() != null) throw parse.error();
            throw new CommandSyntaxException(context.getNodes().isEmpty() ? "Unknown command" : "Incorrect argument for command");
        }
        if (context.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        // Brigadier follows redirects and forks and adds up their results, but this stub only runs
        // the command on the final context and returns what that command gives.
        return context.getCommand().run(context);
    }

    public ParseResults<S> parse(String command, S source) {
        return parseNodes(root, new StringReader(command), new CommandContext<>(source, command));
    }

    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContext<S> context) {
        ParseResults<S> best = null;
        CommandSyntaxException error = null;
        int errors = 0;
        for (CommandNode<S> child : relevantNodes(node, original)) {
            if (!child.canUse(context.getSource())) continue;
            CommandContext<S> ctx = context.copy();
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, ctx);
                if (reader.canRead() && reader.peek() != ' ')
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
            } catch (CommandSyntaxException e) {
                error = e;
                errors++;
                continue;
            }
            ctx.withNode(child, original.getCursor(), reader.getCursor());
            ParseResults<S> result;
            if (reader.canRead(2)) {
                reader.skip();
                result = parseNodes(child, reader, ctx);
            } else {
                result = new ParseResults<>(ctx, reader, null);
            }
            if (best == null || (best.getReader().canRead() && !result.getReader().canRead())) best = result;
        }
        // Brigadier's ParseResults keeps every failing child's exception, but this stub keeps just
        // one, and only when exactly one child failed. Otherwise the error is null.
        return best != null ? best : new ParseResults<>(context, original, errors == 1 ? error : null);
    }

    private Collection<CommandNode<S>> relevantNodes(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        int space = rest.indexOf(' ');
        CommandNode<S> literal = node.getChild(space < 0 ? rest : rest.substring(0, space));
        return literal instanceof LiteralCommandNode ? List.of(literal) : node.getChildren();
    }

    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        CommandContext<S> context = parse.getContext();
        String input = parse.getReader().getString();
        CommandNode<S> parent = root;
        int start = 0;
        for (CommandContext.ParsedNode<S> parsed : context.getNodes()) {
            if (parsed.end() < input.length()) {
                parent = parsed.node();
                start = parsed.end() + 1;
            }
        }
        List<String> result = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) continue;
            try {
                child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList().stream()
                        .filter(s -> !result.contains(s)).forEach(result::add);
            } catch (CommandSyntaxException ignored) {
            }
        }
        return CompletableFuture.completedFuture(new Suggestions(start, result));
    }
}
