// Stand-in for Bukkit's org.bukkit.block.BlockFace: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.block;

public enum BlockFace {
    NORTH(0, 0, -1), EAST(1, 0, 0), SOUTH(0, 0, 1), WEST(-1, 0, 0), UP(0, 1, 0), DOWN(0, -1, 0), SELF(0, 0, 0);

    private final int modX, modY, modZ;

    BlockFace(int x, int y, int z) { modX = x; modY = y; modZ = z; }

    public int getModX() { return modX; }
    public int getModY() { return modY; }
    public int getModZ() { return modZ; }
}
