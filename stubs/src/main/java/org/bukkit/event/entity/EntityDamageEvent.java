// Stand-in for Bukkit's org.bukkit.event.entity.EntityDamageEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event.entity;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

@Getter
public class EntityDamageEvent extends EntityEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public static HandlerList getHandlerList() { return HANDLERS; }
    @Override public HandlerList getHandlers() { return HANDLERS; }
    private final DamageCause cause;
    /**
     * A plain number with no damage modifiers, unlike Bukkit, where setDamage sets the base
     * modifier.
     */
    @Setter private double damage;
    @Setter private boolean cancelled;

    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        super(damagee);
        this.cause = cause;
        this.damage = damage;
    }

    public enum DamageCause { CONTACT, ENTITY_ATTACK, PROJECTILE, FALL, FIRE, LAVA, DROWNING, BLOCK_EXPLOSION, ENTITY_EXPLOSION, VOID, MAGIC, CUSTOM }
}
