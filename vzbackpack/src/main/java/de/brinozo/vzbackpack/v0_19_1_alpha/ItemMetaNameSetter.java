/*
 * Implements NameSetter by passing the Adventure component directly to ItemMeta.displayName.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.meta.ItemMeta;

public class ItemMetaNameSetter implements NameSetter {

    @Override
    public void applyName(ItemMeta itemMeta, Component component) {
        itemMeta.displayName(component);
    }
}
