// Stand-in for Bukkit's org.bukkit.event.HandlerList: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredListener;

public class HandlerList {
    private static final List<HandlerList> ALL = new CopyOnWriteArrayList<>();
    private volatile RegisteredListener[] handlers = new RegisteredListener[0];

    public HandlerList() { ALL.add(this); }

    /**
     * A listener that is already registered is added again, so it would run twice; Bukkit throws
     * IllegalStateException on a repeated registration.
     */
    public synchronized void register(RegisteredListener listener) {
        List<RegisteredListener> l = new ArrayList<>(List.of(handlers));
        l.add(listener);
        l.sort(Comparator.comparing(RegisteredListener::getPriority));
        handlers = l.toArray(new RegisteredListener[0]);
    }

    public synchronized void unregister(Plugin plugin) {
        handlers = java.util.Arrays.stream(handlers).filter(r -> r.getPlugin() != plugin).toArray(RegisteredListener[]::new);
    }

    public synchronized void unregister(Listener listener) {
        handlers = java.util.Arrays.stream(handlers).filter(r -> r.getListener() != listener).toArray(RegisteredListener[]::new);
    }

    public RegisteredListener[] getRegisteredListeners() { return handlers; }

    public static void unregisterAll(Plugin plugin) { ALL.forEach(h -> h.unregister(plugin)); }
    public static void unregisterAll(Listener listener) { ALL.forEach(h -> h.unregister(listener)); }

    // Registers every @EventHandler method of the listener with the HandlerList of its event type (as Bukkit's plugin loader does).
    public static void registerEvents(Listener listener, Plugin plugin) {
        // The plugin is not checked for being enabled; Bukkit's plugin manager throws
        // IllegalPluginAccessException for a disabled plugin.
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods()) {
                EventHandler eh = m.getAnnotation(EventHandler.class);
                if (eh == null || m.isBridge() || m.isSynthetic()) continue;
                if (m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                    plugin.getLogger().severe(plugin.getName() + " attempted to register an invalid EventHandler method signature \"" + m + "\" in " + listener.getClass());
                    continue;
                }
                m.setAccessible(true);
                handlerListOf(m.getParameterTypes()[0].asSubclass(Event.class)).register(new RegisteredListener(listener, m, eh.priority(), plugin, eh.ignoreCancelled()));
            }
    }

    public static HandlerList handlerListOf(Class<? extends Event> type) {
        for (Class<?> c = type; c != null && Event.class.isAssignableFrom(c); c = c.getSuperclass())
            try {
                Method m = c.getDeclaredMethod("getHandlerList");
                if (Modifier.isStatic(m.getModifiers())) {
                    m.setAccessible(true);
                    return (HandlerList) m.invoke(null);
                }
            } catch (NoSuchMethodException ignored) {
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        // Bukkit throws IllegalPluginAccessException with this message; this stub throws
        // IllegalArgumentException.
        throw new IllegalArgumentException("Unable to find handler list for event " + type.getName() + ". Static getHandlerList method required!");
    }
}
