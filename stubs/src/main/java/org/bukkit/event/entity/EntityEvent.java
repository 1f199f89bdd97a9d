// Stand-in for Bukkit's org.bukkit.event.entity.EntityEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Event;

public abstract class EntityEvent extends Event {
    protected Entity entity;

    public EntityEvent(Entity what) { entity = what; }

    public Entity getEntity() { return entity; }
    public EntityType getEntityType() { return entity.getType(); }
}
