// Stand-in for CraftBukkit's org.bukkit.craftbukkit.CraftWorld: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import lombok.Getter;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.craftbukkit.entity.CraftItemFrame;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/** A world of blocks (all air until set) and entities. */
public class CraftWorld implements World {
    @Getter
    private final String name;
    @Getter
    private final UUID UID;
    private final CraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    private final Map<List<Integer>, Material> blocks = new HashMap<>();

    public CraftWorld(CraftServer server, String name) {
        this.server = server;
        this.name = name;
        this.UID = UUID.nameUUIDFromBytes(name.getBytes());
    }

    public synchronized List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public synchronized void addEntity(Entity e) {
        if (!entities.contains(e)) entities.add(e);
    }

    public synchronized void removeEntity(Entity e) {
        entities.remove(e);
    }

    @Override
    public Chunk getChunkAt(Location l) {
        return new CraftChunk(this, l.getBlockX() >> 4, l.getBlockZ() >> 4);
    }

    @Override
    public Block getBlockAt(Location l) {
        return new CraftBlock(this, l.getBlockX(), l.getBlockY(), l.getBlockZ());
    }

    @Override
    public synchronized Collection<Entity> getNearbyEntities(Location l, double x, double y, double z) {
        List<Entity> found = new ArrayList<>();
        for (Entity e : entities) {
            Location o = e.getLocation();
            if (Math.abs(o.getX() - l.getX()) <= x && Math.abs(o.getY() - l.getY()) <= y && Math.abs(o.getZ() - l.getZ()) <= z) found.add(e);
        }
        return found;
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        Location at = location.clone();
        at.setWorld(this);
        // Only item frames can be spawned here; any other type throws, where Bukkit spawns most
        // entity types.
        CraftEntity e = switch (type) {
            // A glow item frame comes out as a plain CraftItemFrame whose type reads ITEM_FRAME,
            // unlike Bukkit.
            case ITEM_FRAME, GLOW_ITEM_FRAME -> new CraftItemFrame(server, at);
            default -> throw new IllegalArgumentException("Cannot spawn an entity of type " + type);
        };
        addEntity(e);
        return e;
    }

    @Override
    public boolean refreshChunk(int x, int z) {
        return true;
    }

    @Override
    public String toString() {
        return "CraftWorld{name=" + name + "}";
    }

    public record CraftChunk(World getWorld, int getX, int getZ) implements Chunk {
    }

    public record CraftBlock(CraftWorld getWorld, int x, int y, int z) implements Block {
        @Override
        public Material getType() {
            synchronized (getWorld) {
                return getWorld.blocks.getOrDefault(List.of(x, y, z), Material.AIR);
            }
        }

        @Override
        public void setType(Material type) {
            synchronized (getWorld) {
                if (type == Material.AIR) getWorld.blocks.remove(List.of(x, y, z));
                else getWorld.blocks.put(List.of(x, y, z), type);
            }
        }

        @Override
        public Location getLocation() {
            return new Location(getWorld, x, y, z);
        }

        @Override
        public Block getRelative(BlockFace face) {
            return new CraftBlock(getWorld, x + face.getModX(), y + face.getModY(), z + face.getModZ());
        }
    }
}
