// Stand-in for Bukkit's org.bukkit.entity.HumanEntity: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.entity;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.MainHand;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity, InventoryHolder {
    PlayerInventory getInventory();
    InventoryView getOpenInventory();
    InventoryView openInventory(Inventory inventory);
    void closeInventory();
    MainHand getMainHand();
}
