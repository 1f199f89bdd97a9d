// Stand-in for Bukkit's org.bukkit.event.player.PlayerResourcePackStatusEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event.player;

import java.util.UUID;
import lombok.Getter;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

@Getter
public class PlayerResourcePackStatusEvent extends PlayerEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    public static HandlerList getHandlerList() { return HANDLERS; }
    @Override public HandlerList getHandlers() { return HANDLERS; }
    private final UUID id;
    private final Status status;

    public PlayerResourcePackStatusEvent(Player who, UUID id, Status status) {
        super(who);
        this.id = id;
        this.status = status;
    }

    public enum Status { SUCCESSFULLY_LOADED, DECLINED, FAILED_DOWNLOAD, ACCEPTED, DOWNLOADED, INVALID_URL, FAILED_RELOAD, DISCARDED }
}
