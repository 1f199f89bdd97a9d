// Stand-in for CraftBukkit's org.bukkit.craftbukkit.inventory.util.CraftInventoryCreator: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.inventory.util;

import net.kyori.adventure.text.Component;
import org.bukkit.craftbukkit.inventory.CraftInventoryCustom;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class CraftInventoryCreator {
    public static final CraftInventoryCreator INSTANCE = new CraftInventoryCreator();

    protected CraftInventoryCreator() {
    }

    public Inventory createInventory(InventoryHolder owner, int size, Component title) {
        return new CraftInventoryCustom(owner, size, title);
    }

    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new CraftInventoryCustom(owner, size, title);
    }
}
