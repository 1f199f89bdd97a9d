// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftEntity: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.entity;

import java.util.UUID;
import lombok.Getter;
import lombok.Setter;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.CraftWorld;
import org.bukkit.entity.Entity;
import org.bukkit.persistence.StandInPersistentDataContainer;

/** An entity in a CraftWorld: id, position, persistent data; messages to non-players go nowhere. */
public abstract class CraftEntity implements Entity {
    @Getter
    private final int entityId;
    @Getter
    protected final CraftServer server;
    @Getter
    private final UUID uniqueId;
    @Getter
    private final StandInPersistentDataContainer persistentDataContainer = new StandInPersistentDataContainer();
    protected Location location;
    @Getter
    @Setter
    private boolean op;
    @Getter
    protected boolean dead;

    protected CraftEntity(CraftServer server, UUID id, Location location) {
        this.server = server;
        this.entityId = server.nextEntityId();
        this.uniqueId = id;
        this.location = location;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    /** Moves the entity (into another world too). */
    public void teleport(Location to) {
        if (getWorld() != to.getWorld()) {
            ((CraftWorld) getWorld()).removeEntity(this);
            ((CraftWorld) to.getWorld()).addEntity(this);
        }
        location = to.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public boolean isValid() {
        return !dead;
    }

    @Override
    public void remove() {
        dead = true;
        ((CraftWorld) getWorld()).removeEntity(this);
    }

    @Override
    public void sendMessage(String message) {
    }

    @Override
    public String getName() {
        return getType().name().toLowerCase();
    }

    @Override
    public boolean hasPermission(String name) {
        // This stub decides by op status alone, with no permission attachments or permission
        // defaults; the real entity also grants a permission whose default is true to a non-op,
        // which is false here.
        return isOp();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{#" + entityId + " " + getName() + " at " + location.getBlockX() + "," + location.getBlockY() + "," + location.getBlockZ() + "}";
    }
}
