// Stand-in for Paper's io.papermc.paper.event.connection.configuration.AsyncPlayerConnectionConfigureEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package io.papermc.paper.event.connection.configuration;

import io.papermc.paper.connection.PlayerConfigurationConnection;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class AsyncPlayerConnectionConfigureEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    public static HandlerList getHandlerList() { return HANDLERS; }
    @Override public HandlerList getHandlers() { return HANDLERS; }
    private final PlayerConfigurationConnection connection;

    public AsyncPlayerConnectionConfigureEvent(PlayerConfigurationConnection connection) {
        super(true);
        this.connection = connection;
    }

    public PlayerConfigurationConnection getConnection() { return connection; }
}
