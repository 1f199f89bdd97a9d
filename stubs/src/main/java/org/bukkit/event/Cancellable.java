// Stand-in for Bukkit's org.bukkit.event.Cancellable: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();
    void setCancelled(boolean cancel);
}
