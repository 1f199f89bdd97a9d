// Stand-in for Bukkit's org.bukkit.scheduler.BukkitScheduler: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Offers only part of Bukkit's scheduler. callSyncMethod, isQueued and getPendingTasks are absent
 * here.
 */
public interface BukkitScheduler {
    BukkitTask runTask(Plugin plugin, Runnable task);
    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);
    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);
    BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);
    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);
    BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);
    int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);
    void cancelTask(int taskId);
    void cancelTasks(Plugin plugin);
}
