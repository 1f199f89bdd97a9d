// Stand-in for Bukkit's org.bukkit.inventory.InventoryHolder: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.inventory;

public interface InventoryHolder {
    Inventory getInventory();
}
