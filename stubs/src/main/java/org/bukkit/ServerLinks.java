// Stand-in for Bukkit's org.bukkit.ServerLinks: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit;

import java.net.URI;

public interface ServerLinks {
    Object addLink(String name, URI url);
}
