// Stand-in for Minecraft's net.minecraft.commands.CommandListenerWrapper: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.commands;

import org.bukkit.command.CommandSender;

/** Spigot-mapped name of CommandSourceStack. */
public class CommandListenerWrapper extends CommandSourceStack {
    public CommandListenerWrapper(CommandSender bukkitSender) {
        super(bukkitSender);
    }
}
