package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

// Nothing damages a placed backpack's frame (which would drop the backpack); a sneak-hit picks it up (BackpackFrameListener)
public class BackpackSafetyListener extends PlayerPages implements Listener {

    public BackpackSafetyListener(vzBackpack plugin) {
        super(plugin);
    }

    public void register() {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onEntityDamage(EntityDamageEvent event) {
        // Every damage cause is cancelled, not only player hits, whenever isBackpackFrame accepts
        // the event.
        if (BackpackFrames.isBackpackFrame(event)) event.setCancelled(true);
    }
}
