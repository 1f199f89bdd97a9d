/*
 * Maps slot numbers to server-internal item stacks. Items are converted through the CraftItemStack
 * class of the v1_21_R5 package when stored and converted back into Bukkit items when read.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.HashMap;

import net.minecraft.world.item.ItemStack;

import org.bukkit.craftbukkit.v1_21_R5.inventory.CraftItemStack;

public class ItemStorageV1_21_R5 implements ItemStorage {

    private HashMap<Integer, ItemStack> stacks = new HashMap<>();

    @Override
    public void setItem(Integer slot, org.bukkit.inventory.ItemStack item) {
        stacks.put(slot, CraftItemStack.asNMSCopy(item));
    }

    @Override
    public org.bukkit.inventory.ItemStack getItem(Integer slot) {
        return CraftItemStack.asBukkitCopy(stacks.get(slot));
    }

    @Override
    public String getTranslationKey(org.bukkit.inventory.ItemStack item) {
        return item.getTranslationKey();
    }

    @Override
    public int size() {
        // Counts the distinct slots that have been set; writing the same slot twice keeps one
        // entry.
        return stacks.size();
    }
}
