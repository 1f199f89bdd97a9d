// Stand-in for WorldGuard's com.sk89q.worldguard.WorldGuard: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.sk89q.worldguard;

import com.sk89q.worldguard.internal.platform.WorldGuardPlatform;
import com.sk89q.worldguard.protection.regions.RegionContainer;

public final class WorldGuard {
    private static final WorldGuard INSTANCE = new WorldGuard();
    private final RegionContainer regions = new RegionContainer();

    public static WorldGuard getInstance() {
        return INSTANCE;
    }

    public WorldGuardPlatform getPlatform() {
        return () -> regions;
    }
}
