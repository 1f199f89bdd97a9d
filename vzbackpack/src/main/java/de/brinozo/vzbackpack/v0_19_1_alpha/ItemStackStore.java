/*
 * Stores items by slot as converted server-internal copies and converts them back to Bukkit stacks
 * when read, so callers never share the stored instance.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.HashMap;

import net.minecraft.world.item.ItemStack;

import org.bukkit.craftbukkit.v1_20_R1.inventory.CraftItemStack;

public class ItemStackStore implements ItemStorage {

    private HashMap<Integer, ItemStack> items = new HashMap<>();

    @Override
    public void setItem(Integer slot, org.bukkit.inventory.ItemStack itemStack) {
        // Setting an occupied slot replaces its earlier item.
        this.items.put(slot, CraftItemStack.asNMSCopy(itemStack));
    }

    @Override
    public org.bukkit.inventory.ItemStack getItem(Integer slot) {
        return CraftItemStack.asBukkitCopy(this.items.get(slot));
    }

    @Override
    public String getTranslationKey(org.bukkit.inventory.ItemStack itemStack) {
        return itemStack.getTranslationKey();
    }

    @Override
    public int size() {
        // Counts only slots that were set, not any inventory capacity.
        return this.items.size();
    }
}
