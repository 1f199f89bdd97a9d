// Stand-in for Bukkit's org.bukkit.command.CommandSender: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.command;

import net.kyori.adventure.audience.Audience;
import org.bukkit.Server;
import org.bukkit.permissions.Permissible;

public interface CommandSender extends Audience, Permissible {
    void sendMessage(String message);
    String getName();
    Server getServer();
}
