// Stand-in for Bukkit's org.bukkit.OfflinePlayer: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;

public interface OfflinePlayer {
    String getName();
    UUID getUniqueId();
    boolean isOnline();
    Player getPlayer();
    boolean isOp();
}
