/*
 * Repeating task that sends one action-bar message to an audience on each run. On its second run
 * it also removes the player's name from the owner's notifiedPlayers set and cancels itself.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

class ActionBarTask extends BukkitRunnable {

    private int runCount = 0;
    final Audience audience;
    final TextComponent message;
    final Player player;
    final ItemFrameOwnerListener owner;

    ActionBarTask(ItemFrameOwnerListener owner, Audience audience, TextComponent message, Player player) {
        this.owner = owner;
        this.audience = audience;
        this.message = message;
        this.player = player;
    }

    @Override
    public void run() {
        runCount++;
        audience.sendActionBar(message);

        // The message is sent before this check, so it appears on both runs. The name is cleared
        // only on the second run.
        if (runCount >= 2) {
            owner.notifiedPlayers.remove(player.getName());
            this.cancel();
        }
    }
}
