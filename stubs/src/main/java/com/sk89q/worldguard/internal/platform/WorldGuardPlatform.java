// Stand-in for WorldGuard's com.sk89q.worldguard.internal.platform.WorldGuardPlatform: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.sk89q.worldguard.internal.platform;

import com.sk89q.worldguard.protection.regions.RegionContainer;

public interface WorldGuardPlatform {
    RegionContainer getRegionContainer();
}
