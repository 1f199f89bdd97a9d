/*
 * Runs a check each time the scheduler calls it, comparing the player's current location with the
 * one captured at creation. Location.equals also compares yaw and pitch, so turning the head
 * counts as moving. On the first mismatch it schedules a one-off task and cancels itself.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class MoveCloseTask extends BukkitRunnable {
    final Location location;
    final Player player;
    final ResourcePackListener owner;

    MoveCloseTask(ResourcePackListener resourcePackListener, Location location, Player player) {
        this.owner = resourcePackListener;
        this.location = location;
        this.player = player;
    }

    public void run() {
        // Once the player has moved away, re-check one second (20 ticks) later and stop this task
        if (!this.location.equals(this.player.getLocation())) {
            Bukkit.getScheduler().runTaskLater(this.owner.plugin, () -> {
                // Called before the version check, so it runs whenever the delayed task fires; a
                // true result skips the rest.
                if (this.owner.plugin.recipeBackpackPlugin.consumePlayerUuid(player)) {
                    return;
                }
                // Paper-based servers whose version number is 1217 or higher get no advancement or
                // update check.
                if (this.owner.plugin.isPaperBased() && VersionInfo.getVersionNumber() >= 1217) {
                    return;
                }
                this.owner.plugin.advancementSender.sendAdvancement(player, false);
                this.owner.plugin.updateChecker.checkAsync(player, false);
            }, 20L);
            this.cancel();
        }
    }
}
