/*
 * Stops pistons from pushing or pulling blocks that have a backpack item frame within two blocks
 * of them. Both piston events share one scan over the event's moved blocks, and a match on any of
 * those blocks cancels the whole move.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPistonExtendEvent;
import org.bukkit.event.block.BlockPistonRetractEvent;

/**
 * Cancels piston moves of blocks that have a placed backpack item frame nearby.
 */
public class PistonProtectionListener implements Listener {

    private final vzBackpack plugin;

    public PistonProtectionListener(vzBackpack plugin) {
        this.plugin = plugin;
    }

    /**
     * Neither handler receives events until this is called once.
     */
    public void register() {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onBlockPistonExtend(BlockPistonExtendEvent event) {
        if (hasBackpackNearby(event.getBlocks())) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onBlockPistonRetract(BlockPistonRetractEvent event) {
        if (hasBackpackNearby(event.getBlocks())) {
            event.setCancelled(true);
        }
    }

    private boolean hasBackpackNearby(List<Block> blocks) {
        boolean found = false;
        for (Block block : blocks) {
            Location location = block.getLocation();
            // Collects the entities inside a box extending 2 blocks in each axis from the block's
            // corner location.
            List entities = (List) location.getWorld().getNearbyEntities(location, 2.0, 2.0, 2.0);
            // Both substrings are tested against the text of the whole list, so they may come from
            // different entities in range.
            if  (
                    entities.toString().contains("CraftItemFrame{item=ItemStack{CANDLE x 1") &&
                    entities.toString().contains("vzbackpack")
            ) { found = true; }
        }
        return found;
    }

}
