/*
 * The same per-slot store as ItemStackStoreR7, built against the 1.20 R3 CraftBukkit classes.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.HashMap;

import org.bukkit.inventory.ItemStack;

import org.bukkit.craftbukkit.v1_20_R3.inventory.CraftItemStack;

public class ItemStorageV1_20_R3 implements ItemStorage {
    private HashMap<Integer, net.minecraft.world.item.ItemStack> items;

    public ItemStorageV1_20_R3() {
        items = new HashMap<>();
    }


    @Override
    public void setItem(Integer slot, ItemStack itemStack) {
        items.put(slot, CraftItemStack.asNMSCopy(itemStack));
    }

    @Override
    public ItemStack getItem(Integer slot) {
        // Each read returns a fresh Bukkit copy, so editing it leaves the stored item unchanged;
        // changes must go back through setItem.
        return CraftItemStack.asBukkitCopy(items.get(slot));
    }

    @Override
    public String getTranslationKey(ItemStack itemStack) {
        return itemStack.getTranslationKey();
    }

    @Override
    public int size() {
        // Counts the slots that have been set, whatever was stored in them.
        return items.size();
    }
}
