/*
 * Keeps items by slot number as server-internal item copies and converts them back to Bukkit
 * stacks on read. It also reports translation keys and how many slots are stored.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.HashMap;

import org.bukkit.craftbukkit.v1_21_R1.inventory.CraftItemStack;

public class ItemStackCache implements ItemStorage {

    /**
     * Because converted copies are stored, later changes to the caller's stack do not reach the
     * cache. Setting a slot again replaces its entry.
     */
    private HashMap<Integer, net.minecraft.world.item.ItemStack> items = new HashMap<>();

    @Override
    public void setItem(Integer slot, org.bukkit.inventory.ItemStack stack) {
        items.put(slot, CraftItemStack.asNMSCopy(stack));
    }

    @Override
    public org.bukkit.inventory.ItemStack getItem(Integer slot) {
        return CraftItemStack.asBukkitCopy(items.get(slot));
    }

    @Override
    public String getTranslationKey(org.bukkit.inventory.ItemStack item){
        return item.getTranslationKey();
    }

    @Override
    public int size(){
        return items.size();
    }
}
