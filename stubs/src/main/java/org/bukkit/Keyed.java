// Stand-in for Bukkit's org.bukkit.Keyed: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit;

public interface Keyed {
    NamespacedKey getKey();
}
