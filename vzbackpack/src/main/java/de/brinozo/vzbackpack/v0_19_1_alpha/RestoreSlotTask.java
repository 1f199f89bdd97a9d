package de.brinozo.vzbackpack.v0_19_1_alpha;

import lombok.RequiredArgsConstructor;

import org.bukkit.entity.Player;

// Puts one saved item (Base64) back into the slot of the backpack the player has open.
@RequiredArgsConstructor
class RestoreSlotTask implements Runnable {
    /**
     * Lombok builds the constructor from these final fields in this order: storage, player, slot,
     * item.
     */
    private final BackpackStorage storage;
    private final Player player;
    private final int slot;
    private final String item;

    public void run() {
        storage.backpackMenu.getInventory(player).setItem(slot, BackpackStorage.decodeItem(item));
    }
}
