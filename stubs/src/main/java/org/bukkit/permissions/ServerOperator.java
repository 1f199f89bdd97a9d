// Stand-in for Bukkit's org.bukkit.permissions.ServerOperator: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.permissions;

public interface ServerOperator {
    boolean isOp();
    void setOp(boolean op);
}
