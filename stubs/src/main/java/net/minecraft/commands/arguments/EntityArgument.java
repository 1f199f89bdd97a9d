// Stand-in for Minecraft's net.minecraft.commands.arguments.EntityArgument: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/** A single online player given by name (no selectors); resolved when the command runs. */
public class EntityArgument implements ArgumentType<String> {
    public static EntityArgument player() {
        return new EntityArgument();
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String wanted = context.getArgument(name, String.class);
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (p.getName().equalsIgnoreCase(wanted)) {
                try {
                    return (ServerPlayer) p.getClass().getMethod("getHandle").invoke(p);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Player " + wanted + " has no NMS handle", e);
                }
            }
        }
        throw new CommandSyntaxException("No player was found");
    }

    /**
     * Minecraft parses this argument into an entity selector, but this stub returns the raw text
     * and waits until getPlayer to look up the name.
     */
    @Override
    public String parse(StringReader reader) {
        return reader.readUnquotedString();
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        for (Player p : Bukkit.getOnlinePlayers())
            if (p.getName().toLowerCase().startsWith(builder.getRemainingLowerCase())) builder.suggest(p.getName());
        return builder.buildFuture();
    }
}
