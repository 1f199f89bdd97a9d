// Stand-in for Bukkit's org.bukkit.inventory.PlayerInventory: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

public interface PlayerInventory extends Inventory {
    ItemStack[] getArmorContents();
    ItemStack getItemInMainHand();
    void setItemInMainHand(ItemStack item);
    ItemStack getItemInOffHand();
    void setItemInOffHand(ItemStack item);
    ItemStack getItem(EquipmentSlot slot);
    void setItem(EquipmentSlot slot, ItemStack item);
    int getHeldItemSlot();
    void setHeldItemSlot(int slot);
    @Override HumanEntity getHolder();
}
