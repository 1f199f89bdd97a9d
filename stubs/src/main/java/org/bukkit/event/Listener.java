// Stand-in for Bukkit's org.bukkit.event.Listener: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event;

public interface Listener {
}
