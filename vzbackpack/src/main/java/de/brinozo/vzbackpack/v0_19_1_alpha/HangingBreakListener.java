/*
 * Cancels hanging-break events whenever BackpackFrames reports the broken hanging entity as a
 * backpack frame, so such frames are not removed.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.hanging.HangingBreakEvent;

public class HangingBreakListener implements Listener {
    private vzBackpack plugin;

    public HangingBreakListener(vzBackpack plugin){
        this.plugin = plugin;
    }

    /**
     * Must be called once after construction; until then the handler below receives no events.
     */
    public void register(){
        Bukkit.getPluginManager().registerEvents(this, this.plugin);
    }

    @EventHandler
    public void onHangingBreak(HangingBreakEvent event){
        if(BackpackFrames.isBackpackFrame(event)){
            event.setCancelled(true);
        }
    }
}
