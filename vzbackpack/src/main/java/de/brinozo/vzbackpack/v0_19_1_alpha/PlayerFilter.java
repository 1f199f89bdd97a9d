/*
 * Single-method check that decides whether a given player is eligible.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.entity.Player;

public interface PlayerFilter {

    boolean isEligible(Player player);

}
