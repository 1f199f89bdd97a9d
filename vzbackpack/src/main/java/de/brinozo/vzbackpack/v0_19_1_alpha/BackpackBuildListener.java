package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

// A backpack is a candle: right-clicking a block with it opens it (BackpackListener), it is never built as a candle block
public class BackpackBuildListener extends PlayerPages implements Listener {

    public BackpackBuildListener(vzBackpack plugin) {
        super(plugin);
    }

    /**
     * Until this is called, backpack candles can still be placed as blocks.
     */
    public void registerListener() {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        // This is cancelled for every backpack candle, whatever the player's permissions, so none
        // is ever placed.
        if (CandleColors.isBackpackCandle(event.getItemInHand())) event.setCancelled(true);
    }
}
