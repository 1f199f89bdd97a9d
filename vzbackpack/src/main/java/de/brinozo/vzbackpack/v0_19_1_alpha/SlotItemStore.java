/*
 * Keeps backpack items in a map from slot number to the server's internal item type, converting at
 * the Bukkit boundary on each set and get. Setting an occupied slot replaces its item, and size
 * counts stored slots, not the highest slot index.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.HashMap;

import net.minecraft.world.item.ItemStack;

import org.bukkit.craftbukkit.v1_21_R6.inventory.CraftItemStack;

public class SlotItemStore implements ItemStorage {
    private HashMap<Integer, ItemStack> items;

    public SlotItemStore() {
        items = new HashMap<>();
    }

    @Override
    public void setItem(Integer slot, org.bukkit.inventory.ItemStack itemStack) {
        items.put(slot, CraftItemStack.asNMSCopy(itemStack));
    }

    @Override
    public org.bukkit.inventory.ItemStack getItem(Integer slot) {
        return CraftItemStack.asBukkitCopy(items.get(slot));
    }

    @Override
    public String getTranslationKey(org.bukkit.inventory.ItemStack itemStack) {
        return itemStack.getTranslationKey();
    }

    @Override
    public int size() {
        return items.size();
    }
}
