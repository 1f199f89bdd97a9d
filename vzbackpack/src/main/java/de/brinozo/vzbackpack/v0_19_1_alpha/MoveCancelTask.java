package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

// MoveCloseTask's twin for a loaded pack: once the player moves, the welcome toast with the pack's glyph and the update check.
class MoveCancelTask extends BukkitRunnable {
    final Location location;
    final Player player;
    final ResourcePackListener owner;

    MoveCancelTask(ResourcePackListener owner, Location location, Player player) {
        this.owner = owner;
        this.location = location;
        this.player = player;
    }

    public void run() {
        // Location.equals also compares yaw and pitch, so turning the head counts as moving. The
        // task repeats until then.
        if (location.equals(player.getLocation())) return;
        Bukkit.getScheduler().runTaskLater(owner.plugin, () -> {
            // These checks run one second (20 ticks) after the move. A consumed UUID, or Paper
            // from 1217 on, skips both the toast and the update check.
            if (owner.plugin.recipeBackpackPlugin.consumePlayerUuid(player)) return;
            if (owner.plugin.isPaperBased() && VersionInfo.getVersionNumber() >= 1217) return;
            owner.plugin.advancementSender.sendAdvancement(player, true);
            owner.plugin.updateChecker.checkAsync(player, false);
        }, 20L);
        cancel();
    }
}
