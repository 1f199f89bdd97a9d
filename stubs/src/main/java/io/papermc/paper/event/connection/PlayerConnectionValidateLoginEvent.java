// Stand-in for Paper's io.papermc.paper.event.connection.PlayerConnectionValidateLoginEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package io.papermc.paper.event.connection;

import io.papermc.paper.connection.PlayerConnection;
import net.kyori.adventure.text.Component;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerConnectionValidateLoginEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    public static HandlerList getHandlerList() { return HANDLERS; }
    @Override public HandlerList getHandlers() { return HANDLERS; }
    private final PlayerConnection connection;
    private Component kickMessage;

    public PlayerConnectionValidateLoginEvent(PlayerConnection connection, Component kickMessage) {
        this.connection = connection;
        this.kickMessage = kickMessage;
    }

    public PlayerConnection getConnection() { return connection; }
    public boolean isAllowed() { return kickMessage == null; }
    public Component getKickMessage() { return kickMessage; }
    public void kickMessage(Component message) { kickMessage = message; }
    public void allow() { kickMessage = null; }
}
