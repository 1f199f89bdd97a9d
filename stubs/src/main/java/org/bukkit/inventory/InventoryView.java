// Stand-in for Bukkit's org.bukkit.inventory.InventoryView: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface InventoryView {
    Inventory getTopInventory();
    Inventory getBottomInventory();
    HumanEntity getPlayer();
    InventoryType getType();
    String getTitle();
    Component title();
    ItemStack getCursor();
    void setCursor(ItemStack item);

    // Raw slots: the top inventory first, then the player's 27 storage slots, then the 9 hotbar slots.
    default int convertSlot(int rawSlot) {
        int top = getTopInventory().getSize();
        if (rawSlot < top) return rawSlot;
        int s = rawSlot - top;
        return s >= 27 ? s - 27 : s + 9;
    }

    default Inventory getInventory(int rawSlot) {
        if (rawSlot < 0) return null;
        return rawSlot < getTopInventory().getSize() ? getTopInventory() : getBottomInventory();
    }

    default ItemStack getItem(int rawSlot) {
        Inventory inv = getInventory(rawSlot);
        return inv == null ? null : inv.getItem(convertSlot(rawSlot));
    }

    default void setItem(int rawSlot, ItemStack item) {
        Inventory inv = getInventory(rawSlot);
        if (inv != null) inv.setItem(convertSlot(rawSlot), item);
    }

    default void close() { getPlayer().closeInventory(); }
}
