// Stand-in for CraftBukkit's org.bukkit.craftbukkit.scheduler.CraftScheduler: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;
import lombok.Getter;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/** Tasks wait for the server's tick(); due sync tasks run on the ticking (main) thread, due async ones on a pool. */
public class CraftScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Craft Scheduler Thread");
        t.setDaemon(true);
        return t;
    });
    private final List<Future<?>> running = new CopyOnWriteArrayList<>();
    private int nextId = 1;
    @Getter
    private volatile long currentTick;

    @Getter
    public class Task implements BukkitTask {
        private final int taskId;
        private final Plugin owner;
        private final Runnable runnable;
        private final boolean sync;
        private final long period;
        private long nextRun;
        private volatile boolean cancelled;

        Task(int id, Plugin owner, Runnable runnable, boolean sync, long delay, long period) {
            this.taskId = id;
            this.owner = owner;
            this.runnable = runnable;
            this.sync = sync;
            this.period = period;
            this.nextRun = currentTick + Math.max(1, delay);
        }

        @Override
        public void cancel() {
            cancelled = true;
            cancelTask(taskId);
        }

        void run() {
            try {
                runnable.run();
            } catch (Throwable t) {
                owner.getLogger().log(Level.WARNING, "Task #" + taskId + " for " + owner.getName() + " generated an exception", t);
            }
        }
    }

    private synchronized Task schedule(Plugin plugin, Runnable r, boolean sync, long delay, long period) {
        if (plugin == null || r == null) throw new IllegalArgumentException("Plugin and task cannot be null");
        // Bukkit throws IllegalPluginAccessException here; this stub throws IllegalStateException
        // instead, so code that catches the Bukkit exception will not catch this one.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register task while disabled");
        Task t = new Task(nextId++, plugin, r, sync, delay, period);
        tasks.add(t);
        return t;
    }

    /** One server tick: runs every task that is due. */
    public void tick() {
        List<Task> due = new ArrayList<>();
        synchronized (this) {
            currentTick++;
            for (Task t : new ArrayList<>(tasks)) {
                if (t.cancelled) tasks.remove(t);
                else if (t.nextRun <= currentTick) {
                    due.add(t);
                    if (t.period > 0) t.nextRun = currentTick + t.period;
                    else tasks.remove(t);
                }
            }
        }
        for (Task t : due) {
            if (t.cancelled) continue;
            if (t.sync) t.run();
            else running.add(async.submit(t::run));
        }
        running.removeIf(Future::isDone);
    }

    /** Waits (at most the given time) for the async task runs started so far; true if all ended. */
    public boolean awaitAsync(long millis) {
        long end = System.currentTimeMillis() + millis;
        for (Future<?> f : running) {
            try {
                f.get(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
            } catch (ExecutionException | InterruptedException | TimeoutException ignored) {
            }
        }
        running.removeIf(Future::isDone);
        return running.isEmpty();
    }

    /** Number of tasks still waiting. */
    public synchronized int pending() {
        return (int) tasks.stream().filter(t -> !t.cancelled).count();
    }

    public void shutdown() {
        async.shutdownNow();
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, true, 0, -1);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, false, 0, -1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, true, delay, -1);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, false, delay, -1);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A negative period is raised to 1, so the task repeats every tick; Bukkit treats a
        // negative period as run-once and only raises 0 to 1.
        return schedule(plugin, task, true, delay, Math.max(1, period));
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        // Same clamp as runTaskTimer: a negative period repeats every tick here, unlike Bukkit,
        // where it means the task runs once.
        return schedule(plugin, task, false, delay, Math.max(1, period));
    }

    @Override
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, true, delay, -1).getTaskId();
    }

    @Override
    public synchronized void cancelTask(int taskId) {
        tasks.removeIf(t -> {
            if (t.taskId != taskId) return false;
            t.cancelled = true;
            return true;
        });
    }

    @Override
    public synchronized void cancelTasks(Plugin plugin) {
        tasks.removeIf(t -> {
            if (t.owner != plugin) return false;
            t.cancelled = true;
            return true;
        });
    }
}
