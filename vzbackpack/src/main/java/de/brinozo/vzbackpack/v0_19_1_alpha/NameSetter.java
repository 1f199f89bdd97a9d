package de.brinozo.vzbackpack.v0_19_1_alpha;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.meta.ItemMeta;

// Sets an item's display name from a Component.
public interface NameSetter {
    /**
     * Implementations differ by platform in how the Component is written into the meta.
     */
    void applyName(ItemMeta itemMeta, Component component);
}
