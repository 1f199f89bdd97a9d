/*
 * Reacts to resource pack status. A successful load starts a MoveCancelTask; a failed download
 * opens a book built by BookOpener and starts a MoveCloseTask; other statuses are ignored. Each
 * task gets the player's location at that moment and repeats every 20 ticks, starting at once.
 * register must be called before any events arrive.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;

public class ResourcePackListener implements Listener {

    final vzBackpack plugin;

    public ResourcePackListener(vzBackpack plugin) {
        this.plugin = plugin;
    }

    public void register() {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onResourcePackStatus(PlayerResourcePackStatusEvent event) {
        Player player = event.getPlayer();

        switch (event.getStatus()) {
            case SUCCESSFULLY_LOADED -> startLoadedTimer(player);
            case FAILED_DOWNLOAD -> startFailedTimer(player);
            default -> {
            }
        }
    }

    private void startLoadedTimer(Player player) {
        Location loc = player.getLocation();
        // At the normal tick rate, 20 ticks is one second.
        new MoveCancelTask(this, loc, player).runTaskTimer(plugin, 0L, 20L);
    }

    private void startFailedTimer(Player player) {
        BookOpener.openBook(player, BookOpener.buildResourcePackMessage());

        Location loc = player.getLocation();
        new MoveCloseTask(this, loc, player).runTaskTimer(plugin, 0L, 20L);
    }
}
