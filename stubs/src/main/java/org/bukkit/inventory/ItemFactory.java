// Stand-in for Bukkit's org.bukkit.inventory.ItemFactory: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public interface ItemFactory {
    ItemStack createItemStack(String input);
    ItemMeta getItemMeta(Material material);
}
