// Stand-in for Bukkit's org.bukkit.event.hanging.HangingBreakEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event.hanging;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.entity.Hanging;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

@Getter
public class HangingBreakEvent extends HangingEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public static HandlerList getHandlerList() { return HANDLERS; }
    @Override public HandlerList getHandlers() { return HANDLERS; }
    private final RemoveCause cause;
    @Setter private boolean cancelled;

    public HangingBreakEvent(Hanging hanging, RemoveCause cause) {
        super(hanging);
        this.cause = cause;
    }

    public enum RemoveCause { ENTITY, EXPLOSION, OBSTRUCTION, PHYSICS, DEFAULT }
}
