// Stand-in for Bukkit's org.bukkit.event.player.PlayerMoveEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event.player;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;

@Getter @Setter
public class PlayerMoveEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public static HandlerList getHandlerList() { return HANDLERS; }
    @Override public HandlerList getHandlers() { return HANDLERS; }
    /**
     * The setters accept null, unlike Bukkit, which rejects a null location or world.
     */
    private Location from, to;
    private boolean cancelled;

    public PlayerMoveEvent(Player player, Location from, Location to) {
        super(player);
        this.from = from;
        this.to = to;
    }
}
