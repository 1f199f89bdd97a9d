package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import java.util.HashMap;
import java.util.Timer;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.scheduler.BukkitTask;

// The requester, held on slot 9, types the owner's code with the hotbar keys: slot n is the digit n
public class PasscodeListener extends PlayerPages implements Listener {

    /**
     * Keyed by Player. An entry stays until end() removes it.
     */
    public static HashMap<Player, String> enteredCodes = new HashMap<>();

    public PasscodeListener(vzBackpack plugin) {
        super(plugin);
    }

    public void register() {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onItemHeld(PlayerItemHeldEvent event) {
        Player player = event.getPlayer();
        String code = VerificationManager.verificationCodes.get(player.getName());
        if (code == null) return;
        // Cancelling keeps the hotbar selection in place, so each key press only adds a digit.
        event.setCancelled(true);
        // Slots count from 0, hence the +1: key 3 is slot 2 and appends "3".
        String entered = enteredCodes.merge(player, String.valueOf(event.getNewSlot() + 1), String::concat);
        // The fourth digit ends the attempt either way. A wrong code closes the request too; there
        // is no retry.
        if (entered.length() < 4) return;
        // Read before end() clears the map.
        UUID owner = VerificationManager.ownerUuids.get(player.getName());
        end(player);
        if (entered.equals(code)) {
            // An empty title with a 1-tick stay replaces the title shown during the request.
            player.sendTitle("", "", 0, 1, 0);
            // the request keeps no colour: the first one, as the admin view (BackpackViewListener)
            plugin.verificationManager.openBackpackLater(plugin, player, owner, 1);
        } else {
            // Shown at once for 80 ticks, then fades out over 20.
            player.sendTitle(vzBackpack.toChatColor("#b50029") + plugin.getMessage(MessageKey.text_cancelled), "", 0, 80, 20);
        }
    }

    // Ends the request: its title task and countdown, the maps, and the held slot given back
    public static void end(Player player) {
        // Each removal tolerates a missing entry, so end can be called for any player, as on quit.
        BukkitTask task = VerificationManager.actionBarTasks.remove(player.getName());
        if (task != null) task.cancel();
        Timer timer = VerificationManager.countdownTimers.remove(player);
        if (timer != null) timer.cancel();
        VerificationManager.verificationCodes.remove(player.getName());
        VerificationManager.ownerUuids.remove(player.getName());
        enteredCodes.remove(player);
        Integer slot = VerificationManager.savedHeldSlots.remove(player);
        if (slot != null) player.getInventory().setHeldItemSlot(slot);
    }
}
