/*
 * Reports whether location checks are active and whether a player may build or use at a location.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public interface AccessChecker {

	boolean isEnabled();

	boolean canBuild(Player player, Location location);

	boolean canUse(Player player, Location location);
}
