// Stand-in for CraftBukkit's plugin manager (Bukkit's SimplePluginManager): not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.plugin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import lombok.Getter;
import org.bukkit.permissions.Permission;
import java.util.Map;
import java.util.logging.Level;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.event.Event;
import org.bukkit.event.EventPriority;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.EventExecutor;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.RegisteredListener;
import org.bukkit.plugin.java.JavaPlugin;

/** Known plug-ins by name; events go to the @EventHandler methods registered in each event's HandlerList, by priority. */
public class CraftPluginManager implements PluginManager {
    private final CraftServer server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    @Getter
    private final Map<String, Permission> permissions = new ConcurrentHashMap<>();

    public CraftPluginManager(CraftServer server) {
        this.server = server;
    }

    /** The permissions a plugin.yml declares (defaults and children), by lower-case name. */
    public void addPermissions(List<Permission> list) {
        list.forEach(p -> permissions.put(p.getName().toLowerCase(), p));
    }

    public synchronized void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Bukkit throws IllegalPluginAccessException here and in registerEvent, not
        // IllegalStateException.
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + listener + " while not enabled");
        HandlerList.registerEvents(listener, plugin);
    }

    @Override
    public void registerEvent(Class<? extends Event> event, Listener listener, EventPriority priority, EventExecutor executor, Plugin plugin, boolean ignoreCancelled) {
        if (!plugin.isEnabled()) throw new IllegalStateException("Plugin attempted to register " + event + " while not enabled");
        HandlerList.handlerListOf(event).register(new RegisteredListener(listener, executor, priority, plugin, ignoreCancelled));
    }

    @Override
    public void callEvent(Event event) {
        // Only an async event on the main thread is rejected; Bukkit also rejects a synchronous
        // event fired off the main thread and skips listeners of disabled plugins.
        if (event.isAsynchronous() && server.isPrimaryThread())
            throw new IllegalStateException(event.getEventName() + " may only be triggered asynchronously.");
        for (RegisteredListener r : event.getHandlers().getRegisteredListeners()) r.callEvent(event);
    }

    @Override
    public synchronized Plugin getPlugin(String name) {
        Plugin p = plugins.get(name);
        // Falls back to a case-insensitive match, which Bukkit's SimplePluginManager does not do.
        if (p == null) p = plugins.values().stream().filter(x -> x.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
        return p;
    }

    @Override
    public synchronized Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        return isPluginEnabled(getPlugin(name));
    }

    @Override
    public boolean isPluginEnabled(Plugin plugin) {
        return plugin != null && plugins.containsValue(plugin) && plugin.isEnabled();
    }

    @Override
    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        server.getLogger().info("[" + plugin.getName() + "] Enabling " + plugin);
        // No PluginEnableEvent is fired, unlike Bukkit's plugin loader.
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while enabling " + plugin + " (Is it up to date?)", t);
            disablePlugin(plugin);
        }
    }

    @Override
    public void disablePlugin(Plugin plugin) {
        if (!plugin.isEnabled()) return;
        server.getLogger().info("[" + plugin.getName() + "] Disabling " + plugin);
        // No PluginDisableEvent is fired either.
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable t) {
            server.getLogger().log(Level.SEVERE, "Error occurred while disabling " + plugin, t);
        }
        server.getScheduler().cancelTasks(plugin);
        HandlerList.unregisterAll(plugin);
    }
}
