// Stand-in for WorldEdit's com.sk89q.worldedit.bukkit.BukkitAdapter: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.sk89q.worldedit.bukkit;

import com.sk89q.worldedit.util.Location;

public final class BukkitAdapter {
    public static Location adapt(org.bukkit.Location l) {
        // Drops yaw and pitch, which WorldEdit's adapter keeps.
        return new Location(l.getWorld().getName(), l.getX(), l.getY(), l.getZ());
    }
}
