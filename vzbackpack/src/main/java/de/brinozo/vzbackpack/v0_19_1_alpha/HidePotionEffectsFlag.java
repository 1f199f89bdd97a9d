/*
 * Supplies the HIDE_POTION_EFFECTS item flag through the ItemFlagProvider interface.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.inventory.ItemFlag;

public class HidePotionEffectsFlag implements ItemFlagProvider {
    @Override
    public ItemFlag getItemFlag() {
        return ItemFlag.HIDE_POTION_EFFECTS;
    }
}
