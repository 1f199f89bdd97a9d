// Stand-in for Bukkit's org.bukkit.inventory.Inventory: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.List;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public interface Inventory extends Iterable<ItemStack> {
    int getSize();
    int getMaxStackSize();
    ItemStack getItem(int index);
    void setItem(int index, ItemStack item);
    HashMap<Integer, ItemStack> addItem(ItemStack... items);
    HashMap<Integer, ItemStack> removeItem(ItemStack... items);
    ItemStack[] getContents();
    void setContents(ItemStack[] items);
    ItemStack[] getStorageContents();
    void setStorageContents(ItemStack[] items);
    boolean contains(Material material);
    int first(Material material);
    int firstEmpty();
    boolean isEmpty();
    void clear(int index);
    void clear();
    List<HumanEntity> getViewers();
    InventoryType getType();
    InventoryHolder getHolder();
    Location getLocation();
}
