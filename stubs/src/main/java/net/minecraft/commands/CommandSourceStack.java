// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.commands;

import java.util.function.Supplier;
import lombok.Getter;
import net.minecraft.network.chat.Component;
import org.bukkit.command.CommandSender;

/** Who runs a command. The server should create CommandListenerWrapper (its Spigot-mapped subclass) so every adapter can use it. */
public class CommandSourceStack {
    @Getter
    private final CommandSender bukkitSender;

    public CommandSourceStack(CommandSender bukkitSender) {
        this.bukkitSender = bukkitSender;
    }

    public void sendFailure(Component message) {
        bukkitSender.sendMessage(message.getString());
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        bukkitSender.sendMessage(message.get().getString());
    }
}
