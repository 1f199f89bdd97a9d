// Stand-in for Bukkit's org.bukkit.event.player.PlayerItemHeldEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event.player;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

@Getter
public class PlayerItemHeldEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public static HandlerList getHandlerList() { return HANDLERS; }
    @Override public HandlerList getHandlers() { return HANDLERS; }
    private final int previousSlot, newSlot;
    @Setter private boolean cancelled;

    public PlayerItemHeldEvent(Player player, int previous, int current) {
        super(player);
        this.previousSlot = previous;
        this.newSlot = current;
    }
}
