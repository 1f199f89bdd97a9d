/*
 * Returns the same ItemFlag constant on every call, for ItemFlagProvider users on newer servers.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.inventory.ItemFlag;

// From 1.20.5 on, HIDE_ADDITIONAL_TOOLTIP replaces HIDE_POTION_EFFECTS.
public class ModernItemFlagProvider implements ItemFlagProvider {
    @Override
    public ItemFlag getItemFlag() {
        return ItemFlag.HIDE_ADDITIONAL_TOOLTIP;
    }
}
