// Stand-in for Bukkit's org.bukkit.event.server.ServerLoadEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event.server;

import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class ServerLoadEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    public static HandlerList getHandlerList() { return HANDLERS; }
    @Override public HandlerList getHandlers() { return HANDLERS; }
    private final LoadType type;

    public ServerLoadEvent(LoadType type) { this.type = type; }

    public LoadType getType() { return type; }

    public enum LoadType { STARTUP, RELOAD }
}
