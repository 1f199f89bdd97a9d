/*
 * Slot-indexed item store with a lookup for an item's translation key and a count.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.inventory.ItemStack;

public interface ItemStorage {

    void setItem(Integer slot, ItemStack itemStack);

    ItemStack getItem(Integer slot);

    String getTranslationKey(ItemStack itemStack);

    int size();

}
