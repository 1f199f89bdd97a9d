// Stand-in for Minecraft's net.minecraft.commands.Commands: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.List;
import java.util.logging.Level;
import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

/** Holds the server's Brigadier dispatcher; {@code a()} is the Spigot-mapped getDispatcher(). */
public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    public CommandDispatcher<CommandSourceStack> a() {
        return dispatcher;
    }

    /** True if a Brigadier command is registered under the line's first word. */
    public boolean hasCommand(String line) {
        String label = strip(line).split(" ", 2)[0];
        return dispatcher.getRoot().getChild(label) != null;
    }

    /** Runs a typed line (with or without '/') for the sender; errors go to the sender, the result is 0 then. */
    public int performCommand(CommandSender sender, String line) {
        try {
            return dispatcher.execute(strip(line), new CommandListenerWrapper(sender));
        } catch (CommandSyntaxException e) {
            sender.sendMessage("§c" + e.getMessage());
        } catch (RuntimeException e) {
            sender.sendMessage("§cAn unexpected error occurred trying to execute that command");
            Bukkit.getLogger().log(Level.SEVERE, "Command exception: /" + strip(line), e);
        }
        return 0;
    }

    /** Completions for the word being typed at the end of a partial line. */
    public List<String> complete(CommandSender sender, String partial) {
        CommandDispatcher<CommandSourceStack> d = dispatcher;
        return d.getCompletionSuggestions(d.parse(strip(partial), new CommandListenerWrapper(sender))).join().getList();
    }

    private static String strip(String line) {
        return line.startsWith("/") ? line.substring(1) : line;
    }
}
