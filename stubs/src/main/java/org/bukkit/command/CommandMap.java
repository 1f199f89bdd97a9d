// Stand-in for Bukkit's org.bukkit.command.CommandMap: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.command;

public interface CommandMap {
    boolean dispatch(CommandSender sender, String commandLine);
}
