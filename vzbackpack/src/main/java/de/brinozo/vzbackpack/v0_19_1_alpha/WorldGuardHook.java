/*
 * Answers build and use questions by asking WorldGuard's region query about a player at a
 * location. The constructor fetches the WorldGuard instance and plugin once and marks the hook
 * initialized. Both isEnabled and the Lombok getter report that flag.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.sk89q.worldedit.bukkit.BukkitAdapter;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.regions.RegionQuery;

import lombok.Getter;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class WorldGuardHook implements AccessChecker {
    private WorldGuard worldGuard;
    private WorldGuardPlugin worldGuardPlugin;

    @Getter
    private boolean initialized = false;

    public WorldGuardHook() {
        initialize();
    }

    private void initialize() {
        worldGuard = WorldGuard.getInstance();
        worldGuardPlugin = WorldGuardPlugin.inst();
        initialized = true;
    }

    @Override
    public boolean isEnabled() {
        return this.initialized;
    }

    @Override
    public boolean canBuild(Player player, Location loc) {
        // Each check wraps the player through the WorldGuard plugin and builds a new query.
        LocalPlayer localPlayer = worldGuardPlugin.wrapPlayer(player);
        return worldGuard.getPlatform().getRegionContainer().createQuery().testBuild(BukkitAdapter.adapt(loc), localPlayer, Flags.BUILD);
    }

    @Override
    public boolean canUse(Player player, Location loc) {
        LocalPlayer localPlayer = worldGuardPlugin.wrapPlayer(player);
        RegionQuery query = worldGuard.getPlatform().getRegionContainer().createQuery();
        com.sk89q.worldedit.util.Location worldEditLocation = BukkitAdapter.adapt(loc);
        // Using is allowed when either INTERACT or USE tests true, so one flag is enough.
        return query.testState(worldEditLocation, localPlayer, Flags.INTERACT) || query.testState(worldEditLocation, localPlayer, Flags.USE);
    }
}
