/*
 * Blocks item moves while a player's UUID is in backpackMenu.openBackpacks. In that state,
 * hotbar-number swaps, clicks on a backpack candle and hand swaps are cancelled. Players without
 * an open backpack are not affected.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;

public class BackpackProtectionListener extends BackpackClickListener {

    public BackpackProtectionListener(vzBackpack plugin) {
        super(plugin);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        // Matches any hotbar swap, or any click whose slot item is a backpack candle; the null
        // check skips empty slots.
        if (event.getAction() == InventoryAction.HOTBAR_SWAP ||
                (event.getCurrentItem() != null && CandleColors.isBackpackCandle(event.getCurrentItem()))
        ) {
            if (backpackMenu.openBackpacks.contains(event.getWhoClicked().getUniqueId())) {
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onSwapHandItems(PlayerSwapHandItemsEvent event) {
        if (backpackMenu.openBackpacks.contains(event.getPlayer().getUniqueId())) {
            event.setCancelled(true);
        }
    }

}
