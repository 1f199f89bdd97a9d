/*
 * Contract for showing a player an advancement, where the content may depend on whether the
 * player's resource pack has loaded.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.entity.Player;

public interface AdvancementSender {
    void sendAdvancement(Player player, boolean resourcePackLoaded);
}
