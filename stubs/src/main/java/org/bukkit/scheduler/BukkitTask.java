// Stand-in for Bukkit's org.bukkit.scheduler.BukkitTask: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitTask {
    int getTaskId();
    Plugin getOwner();
    boolean isSync();
    boolean isCancelled();
    void cancel();
}
