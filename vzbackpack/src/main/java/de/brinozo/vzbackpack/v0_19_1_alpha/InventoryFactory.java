/*
 * Lets each server variant create a Bukkit inventory titled with an Adventure Component; the
 * holder may be null, the title must not.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface InventoryFactory {

    @SuppressWarnings("UnstableApiUsage")
    Inventory createInventory(@Nullable InventoryHolder holder, int size, @NotNull Component title);
}
