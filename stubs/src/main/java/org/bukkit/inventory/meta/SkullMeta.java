// Stand-in for Bukkit's org.bukkit.inventory.meta.SkullMeta: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.inventory.meta;

import org.bukkit.OfflinePlayer;

public interface SkullMeta extends ItemMeta {
    OfflinePlayer getOwningPlayer();
    boolean setOwningPlayer(OfflinePlayer owner);
}
