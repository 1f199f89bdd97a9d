// Stand-in for Paper's io.papermc.paper.connection.PlayerConfigurationConnection: not the real API, a plain stand-in for vzBackpack's stand-in server.
package io.papermc.paper.connection;

import net.kyori.adventure.audience.Audience;

public interface PlayerConfigurationConnection extends PlayerConnection {
    Audience getAudience();
}
