/*
 * Single-method interface through which callers obtain an ItemFlag.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.inventory.ItemFlag;

public interface ItemFlagProvider {
    ItemFlag getItemFlag();
}
