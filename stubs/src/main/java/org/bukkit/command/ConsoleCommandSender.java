// Stand-in for Bukkit's org.bukkit.command.ConsoleCommandSender: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
