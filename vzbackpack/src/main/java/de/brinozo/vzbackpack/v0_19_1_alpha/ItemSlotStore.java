/*
 * Keeps items per slot number in a map as server-internal item copies and converts them back to
 * Bukkit items on read. size counts distinct slots ever set, since setting a slot again replaces
 * its entry.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.HashMap;

import net.minecraft.world.item.ItemStack;

import org.bukkit.craftbukkit.v1_21_R4.inventory.CraftItemStack;

public class ItemSlotStore implements ItemStorage {

    private HashMap<Integer, ItemStack> slots = new HashMap<>();

    @Override
    public void setItem(Integer slot, org.bukkit.inventory.ItemStack itemStack) {
        slots.put(slot, CraftItemStack.asNMSCopy(itemStack));
    }

    @Override
    public org.bukkit.inventory.ItemStack getItem(Integer slot) {
        return CraftItemStack.asBukkitCopy(slots.get(slot));
    }

    @Override
    public String getTranslationKey(org.bukkit.inventory.ItemStack itemStack) {
        return itemStack.getTranslationKey();
    }

    @Override
    public int size() {
        return slots.size();
    }

}
