package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

// Forgets what is kept of a player who leaves; the open backpack is saved and its session ended on the close before (InventoryCloseListener)
public class PlayerCleanupListener extends PlayerPages implements Listener {

    public PlayerCleanupListener(vzBackpack plugin) {
        super(plugin);
    }

    public void register() {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        Player player = event.getPlayer();
        clearPage(player);
        BackpackVisibility.unload(player);
        // end() also gives back the held slot if a passcode request was running.
        PasscodeListener.end(player);
        VerificationManager.countdowns.remove(player);
        LoginListener.playerHosts.remove(player);
        // Drops every entry queued for this player, not just one.
        BackpackStorage.pendingItems.removeAll(player);
    }
}
