// Stand-in for CraftBukkit's org.bukkit.craftbukkit.inventory.CraftInventory: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import lombok.Getter;
import lombok.Setter;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** Slots held in an array. Like CraftBukkit, setItem stores a copy and getItem hands out the stored stack (a mirror), or null when empty. */
public class CraftInventory implements Inventory {
    protected final ItemStack[] items;
    @Getter
    private final InventoryType type;
    @Getter
    private final InventoryHolder holder;
    @Getter
    private final List<HumanEntity> viewers = new ArrayList<>();
    @Getter
    @Setter
    private int maxStackSize = 64;

    public CraftInventory(InventoryHolder holder, InventoryType type, int size) {
        this.holder = holder;
        this.type = type;
        this.items = new ItemStack[size];
    }

    @Override
    public int getSize() {
        return items.length;
    }

    /** A stack whose amount dropped to 0 is air, as in the game. */
    @Override
    public ItemStack getItem(int index) {
        if (items[index] != null && items[index].isEmpty()) items[index] = null;
        return items[index];
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item == null || item.isEmpty() ? null : item.clone();
    }

    /** Slots addItem/removeItem/first... look at: all of them, except in a player inventory. */
    protected int storageSize() {
        return items.length;
    }

    private int max(ItemStack s) {
        return Math.min(getMaxStackSize(), s.getMaxStackSize());
    }

    @Override
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack s = stacks[i];
            int amount = s.getAmount();
            for (int slot = 0; slot < storageSize() && amount > 0; slot++) {
                ItemStack cur = getItem(slot);
                if (cur != null && cur.isSimilar(s) && cur.getAmount() < max(cur)) {
                    int n = Math.min(amount, max(cur) - cur.getAmount());
                    cur.setAmount(cur.getAmount() + n);
                    amount -= n;
                }
            }
            for (int slot = 0; slot < storageSize() && amount > 0; slot++) {
                if (getItem(slot) == null) {
                    ItemStack put = s.clone();
                    put.setAmount(Math.min(amount, max(s)));
                    items[slot] = put;
                    amount -= put.getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = s.clone();
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }

    @Override
    public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            ItemStack s = stacks[i];
            int amount = s.getAmount();
            for (int slot = 0; slot < storageSize() && amount > 0; slot++) {
                ItemStack cur = getItem(slot);
                if (cur != null && cur.isSimilar(s)) {
                    int n = Math.min(amount, cur.getAmount());
                    cur.setAmount(cur.getAmount() - n);
                    if (cur.getAmount() <= 0) items[slot] = null;
                    amount -= n;
                }
            }
            if (amount > 0) {
                ItemStack rest = s.clone();
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }

    @Override
    public ItemStack[] getContents() {
        for (int i = 0; i < items.length; i++) getItem(i);
        return items.clone();
    }

    @Override
    public void setContents(ItemStack[] stacks) {
        if (stacks.length > items.length)
            throw new IllegalArgumentException("Invalid inventory size (" + stacks.length + "); expected " + items.length + " or less");
        for (int i = 0; i < items.length; i++) setItem(i, i < stacks.length ? stacks[i] : null);
    }

    @Override
    public ItemStack[] getStorageContents() {
        return Arrays.copyOf(getContents(), storageSize());
    }

    @Override
    public void setStorageContents(ItemStack[] stacks) {
        if (stacks.length > storageSize())
            throw new IllegalArgumentException("Invalid inventory size (" + stacks.length + "); expected " + storageSize() + " or less");
        for (int i = 0; i < storageSize(); i++) setItem(i, i < stacks.length ? stacks[i] : null);
    }

    @Override
    public boolean contains(Material material) {
        return first(material) >= 0;
    }

    @Override
    public int first(Material material) {
        for (int i = 0; i < storageSize(); i++) if (getItem(i) != null && items[i].getType() == material) return i;
        return -1;
    }

    @Override
    public int firstEmpty() {
        for (int i = 0; i < storageSize(); i++) if (getItem(i) == null) return i;
        return -1;
    }

    @Override
    public boolean isEmpty() {
        return Arrays.stream(items).allMatch(s -> s == null || s.isEmpty());
    }

    @Override
    public void clear(int index) {
        items[index] = null;
    }

    @Override
    public void clear() {
        Arrays.fill(items, null);
    }

    @Override
    public Location getLocation() {
        // This stub always gives null, while the real inventory gives the location of the block or
        // entity holding it.
        return null;
    }

    @Override
    public Iterator<ItemStack> iterator() {
        // This stub iterates over a copy of the slot array taken at this call, so slot changes
        // made afterwards are not seen; the real iterator reads each slot from the inventory as it
        // reaches it.
        return Arrays.asList(getContents()).iterator();
    }
}
