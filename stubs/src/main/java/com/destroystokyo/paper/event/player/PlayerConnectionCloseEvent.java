// Stand-in for Paper's com.destroystokyo.paper.event.player.PlayerConnectionCloseEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.destroystokyo.paper.event.player;

import java.net.InetAddress;
import java.util.UUID;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerConnectionCloseEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    public static HandlerList getHandlerList() { return HANDLERS; }
    @Override public HandlerList getHandlers() { return HANDLERS; }
    private final UUID playerUniqueId;
    private final String playerName;
    private final InetAddress ipAddress;

    public PlayerConnectionCloseEvent(UUID playerUniqueId, String playerName, InetAddress ipAddress, boolean async) {
        super(async);
        this.playerUniqueId = playerUniqueId;
        this.playerName = playerName;
        this.ipAddress = ipAddress;
    }

    public UUID getPlayerUniqueId() { return playerUniqueId; }
    public String getPlayerName() { return playerName; }
    public InetAddress getIpAddress() { return ipAddress; }
}
