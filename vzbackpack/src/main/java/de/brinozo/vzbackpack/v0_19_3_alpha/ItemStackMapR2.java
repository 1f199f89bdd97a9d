/*
 * Holds item stacks by slot number for CraftBukkit v1_21_R2, converting with
 * CraftItemStack.asNMSCopy on store and asBukkitCopy on read. Setting a slot again replaces its
 * entry, and size counts the slots held.
 */
package de.brinozo.vzbackpack.v0_19_3_alpha;

import de.brinozo.vzbackpack.v0_19_1_alpha.ItemStorage;

import java.util.HashMap;

import net.minecraft.world.item.ItemStack;

import org.bukkit.craftbukkit.v1_21_R2.inventory.CraftItemStack;

public class ItemStackMapR2 implements ItemStorage {
    private HashMap<Integer, ItemStack> items = new HashMap<>();

    @Override
    public void setItem(Integer slot, org.bukkit.inventory.ItemStack item) {
        items.put(slot, CraftItemStack.asNMSCopy(item));
    }

    @Override
    public org.bukkit.inventory.ItemStack getItem(Integer slot) {
        // A slot that was never set hands null to asBukkitCopy.
        return CraftItemStack.asBukkitCopy(items.get(slot));
    }

    @Override
    public String getTranslationKey(org.bukkit.inventory.ItemStack item) {
        return item.getTranslationKey();
    }
    @Override
    public int size(){return items.size();}
}
