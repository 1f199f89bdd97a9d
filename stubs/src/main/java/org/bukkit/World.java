// Stand-in for Bukkit's org.bukkit.World: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public interface World {
    String getName();
    UUID getUID();
    Chunk getChunkAt(Location location);
    Block getBlockAt(Location location);
    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z);
    Entity spawnEntity(Location location, EntityType type);
    boolean refreshChunk(int x, int z);
}
