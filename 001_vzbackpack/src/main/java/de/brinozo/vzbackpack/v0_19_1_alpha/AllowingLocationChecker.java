package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class AllowingLocationChecker implements AccessChecker {

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean canOpen(Player player, Location location) {
        return true;
    }

    @Override
    public boolean canPlace(Player player, Location location) {
        return true;
    }
}
