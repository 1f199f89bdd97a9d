/*
 * Access checker that reports itself as disabled and allows every build and use action for any
 * player at any location.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class AllowingLocationChecker implements AccessChecker {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean canBuild(Player player, Location location) {
        return true;
    }

    @Override
    public boolean canUse(Player player, Location location) {
        return true;
    }
}
