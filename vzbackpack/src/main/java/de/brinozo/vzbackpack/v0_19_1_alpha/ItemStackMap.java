/*
 * Keeps Bukkit item stacks by slot number as server-native copies in a HashMap and converts them
 * back to Bukkit stacks when read.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.HashMap;

import org.bukkit.craftbukkit.inventory.CraftItemStack;

public class ItemStackMap implements ItemStorage {

    private HashMap<Integer, net.minecraft.world.item.ItemStack> items = new HashMap<>();

    @Override
    public void setItem(Integer slot, org.bukkit.inventory.ItemStack stack) {
        this.items.put(slot, CraftItemStack.asNMSCopy(stack));
    }

    @Override
    public org.bukkit.inventory.ItemStack getItem(Integer slot) {
        // The caller gets a mirror of a fresh copy, so changes to the returned stack leave the
        // stored entry untouched.
        return CraftItemStack.asCraftMirror(this.items.get(slot).copy());
    }

    @Override
    public String getTranslationKey(org.bukkit.inventory.ItemStack stack) {
        return stack.getTranslationKey();
    }

    @Override
    public int size() {
        return this.items.size();
    }
}
