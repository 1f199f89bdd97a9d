// Stand-in for Paper's io.papermc.paper.connection.PlayerConnection: not the real API, a plain stand-in for vzBackpack's stand-in server.
package io.papermc.paper.connection;

import java.net.InetSocketAddress;
import java.net.SocketAddress;
import net.kyori.adventure.text.Component;

public interface PlayerConnection {
    SocketAddress getClientAddress();
    InetSocketAddress getVirtualHost();
    void disconnect(Component component);
}
