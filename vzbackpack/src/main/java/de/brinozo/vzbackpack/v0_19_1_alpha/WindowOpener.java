/*
 * Declares how to build a sized inventory with a component title and how to retitle a player's
 * backpack by player id.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.inventory.Inventory;

public interface WindowOpener {
    Inventory createInventory(int size, Component title);

    void renameBackpack(UUID playerId, Component title);
}
