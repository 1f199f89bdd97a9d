/*
 * Starts the update checker's timer once the server has finished starting, after register() has
 * hooked this listener into the plugin manager.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerLoadEvent;

public class ServerLoadListener implements Listener {
    private vzBackpack plugin;

    public ServerLoadListener(vzBackpack plugin){
        this.plugin = plugin;
    }

    public void register(){
        Bukkit.getPluginManager().registerEvents(this, this.plugin);
    }

    @EventHandler
    public void onServerLoad(ServerLoadEvent event){
        // Reload-type load events are ignored; only the startup load starts the timer.
        if(event.getType() == ServerLoadEvent.LoadType.STARTUP){
            plugin.updateChecker.startTimer();
        }
    }
}
