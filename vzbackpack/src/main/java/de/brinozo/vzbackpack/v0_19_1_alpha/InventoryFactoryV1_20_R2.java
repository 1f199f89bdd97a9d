/*
 * Creates custom inventories through CraftBukkit's inventory creator, checking the size first so
 * that only 9, 18, 27, 36, 45 or 54 reach it. A bad size throws IllegalArgumentException naming
 * the value, and owner may be null.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.google.common.base.Preconditions;

import net.kyori.adventure.text.Component;

import org.bukkit.craftbukkit.v1_20_R2.inventory.util.CraftInventoryCreator;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InventoryFactoryV1_20_R2 implements InventoryFactory {

    @Override
    public Inventory createInventory(@Nullable InventoryHolder owner, int size, @NotNull Component title) {
        Preconditions.checkArgument(9 <= size && size <= 54 && size % 9 == 0, "Size for custom inventory must be a multiple of 9 between 9 and 54 slots (got " + size + ")");
        return CraftInventoryCreator.INSTANCE.createInventory(owner, size, title);
    }
}
