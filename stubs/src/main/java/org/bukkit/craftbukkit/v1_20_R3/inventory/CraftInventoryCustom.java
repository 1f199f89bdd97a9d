// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_20_R3.inventory.CraftInventoryCustom (Spigot-named v1_20_R3): not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.v1_20_R3.inventory;

import net.kyori.adventure.text.Component;
import org.bukkit.inventory.InventoryHolder;

public class CraftInventoryCustom extends org.bukkit.craftbukkit.inventory.CraftInventoryCustom {
    public CraftInventoryCustom(InventoryHolder owner, int size, Component title) {
        super(owner, size, title);
    }
}
