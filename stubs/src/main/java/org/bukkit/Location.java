// Stand-in for Bukkit's org.bukkit.Location: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.Setter;
import org.bukkit.block.Block;

@Getter @Setter @AllArgsConstructor
public class Location implements Cloneable {
    private World world;
    private double x, y, z;
    private float yaw, pitch;

    public Location(World world, double x, double y, double z) { this(world, x, y, z, 0, 0); }

    public int getBlockX() { return (int) Math.floor(x); }
    public int getBlockY() { return (int) Math.floor(y); }
    public int getBlockZ() { return (int) Math.floor(z); }
    public Block getBlock() { return world.getBlockAt(this); }
    public Chunk getChunk() { return world.getChunkAt(this); }

    public Location add(double dx, double dy, double dz) {
        x += dx; y += dy; z += dz;
        return this;
    }

    /**
     * Bukkit throws IllegalArgumentException when the other location is null or in a different
     * world, but this stub ignores the worlds and measures anyway.
     */
    public double distanceSquared(Location o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double distance(Location o) { return Math.sqrt(distanceSquared(o)); }

    @Override public Location clone() {
        try { return (Location) super.clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }

    @Override public boolean equals(Object o) {
        return o instanceof Location l && java.util.Objects.equals(world, l.world) && x == l.x && y == l.y && z == l.z && yaw == l.yaw && pitch == l.pitch;
    }

    @Override public int hashCode() { return java.util.Objects.hash(world, x, y, z, yaw, pitch); }
    @Override public String toString() { return "Location{world=" + (world == null ? null : world.getName()) + ",x=" + x + ",y=" + y + ",z=" + z + ",yaw=" + yaw + ",pitch=" + pitch + "}"; }
}
