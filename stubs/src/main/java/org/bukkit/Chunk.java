// Stand-in for Bukkit's org.bukkit.Chunk: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit;

public interface Chunk {
    int getX();
    int getZ();
    World getWorld();
}
