// Stand-in for Bukkit's org.bukkit.scheduler.BukkitRunnable: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public synchronized boolean isCancelled() {
        if (task == null) throw new IllegalStateException("Not scheduled yet");
        return task.isCancelled();
    }

    public synchronized void cancel() {
        Bukkit.getScheduler().cancelTask(getTaskId());
    }

    public synchronized int getTaskId() {
        if (task == null) throw new IllegalStateException("Not scheduled yet");
        return task.getTaskId();
    }

    private synchronized BukkitTask set(BukkitTask t) {
        if (task != null) throw new IllegalStateException("Already scheduled as " + task.getTaskId());
        return task = t;
    }

    private BukkitScheduler s() { return Bukkit.getScheduler(); }

    /**
     * Unlike Bukkit, which checks before scheduling, these methods schedule first, so a second
     * call leaves an extra task scheduled before set throws.
     */
    public BukkitTask runTask(Plugin p) { return set(s().runTask(p, this)); }
    public BukkitTask runTaskAsynchronously(Plugin p) { return set(s().runTaskAsynchronously(p, this)); }
    public BukkitTask runTaskLater(Plugin p, long delay) { return set(s().runTaskLater(p, this, delay)); }
    public BukkitTask runTaskLaterAsynchronously(Plugin p, long delay) { return set(s().runTaskLaterAsynchronously(p, this, delay)); }
    public BukkitTask runTaskTimer(Plugin p, long delay, long period) { return set(s().runTaskTimer(p, this, delay, period)); }
    public BukkitTask runTaskTimerAsynchronously(Plugin p, long delay, long period) { return set(s().runTaskTimerAsynchronously(p, this, delay, period)); }
}
