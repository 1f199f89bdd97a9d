// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryType: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event.inventory;

public enum InventoryType {
    CHEST, WORKBENCH, CRAFTING, ANVIL, PLAYER;

    public enum SlotType { RESULT, CRAFTING, ARMOR, CONTAINER, QUICKBAR, OUTSIDE, FUEL }
}
