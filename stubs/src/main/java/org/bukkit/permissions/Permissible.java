// Stand-in for Bukkit's org.bukkit.permissions.Permissible: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.permissions;

public interface Permissible extends ServerOperator {
    boolean hasPermission(String name);
}
