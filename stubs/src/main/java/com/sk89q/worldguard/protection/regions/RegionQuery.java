// Stand-in for WorldGuard's com.sk89q.worldguard.protection.regions.RegionQuery: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.util.Location;
import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.protection.flags.Flags;
import com.sk89q.worldguard.protection.flags.StateFlag;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.apache.commons.lang3.ArrayUtils;

@RequiredArgsConstructor
public class RegionQuery {
    private final List<RegionContainer.Region> regions;

    public boolean testBuild(Location loc, LocalPlayer player, StateFlag... flags) {
        return testState(loc, player, ArrayUtils.add(flags, Flags.BUILD));
    }

    // In each region holding loc: a set flag decides (deny wins); with none set, only members may act. Outside all regions: allow.
    public boolean testState(Location loc, LocalPlayer player, StateFlag... flags) {
        // Every region counts alike here; WorldGuard lets higher-priority regions override lower
        // ones.
        for (RegionContainer.Region r : regions) {
            if (!r.contains(loc)) continue;
            Boolean state = null;
            for (StateFlag f : flags) {
                Boolean v = r.flags().get(f.name());
                if (v != null) state = state == null ? v : state && v;
            }
            if (!(state != null ? state : r.members().contains(player.name()))) return false;
        }
        return true;
    }
}
