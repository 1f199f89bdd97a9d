// Stand-in for Bukkit's org.bukkit.plugin.RegisteredListener: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.logging.Level;
import lombok.Getter;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;

@Getter
public class RegisteredListener {
    private final Listener listener;
    private final EventExecutor executor;
    private final EventPriority priority;
    private final Plugin plugin;
    private final boolean ignoringCancelled;

    /** An @EventHandler method, called for the events of its parameter's type. */
    public RegisteredListener(Listener listener, Method method, EventPriority priority, Plugin plugin, boolean ignoreCancelled) {
        this(listener, (l, event) -> {
            if (!method.getParameterTypes()[0].isInstance(event)) return;
            try {
                method.invoke(l, event);
            } catch (InvocationTargetException e) {
                throw new EventException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }, priority, plugin, ignoreCancelled);
    }

    public RegisteredListener(Listener listener, EventExecutor executor, EventPriority priority, Plugin plugin, boolean ignoreCancelled) {
        this.listener = listener;
        this.executor = executor;
        this.priority = priority;
        this.plugin = plugin;
        this.ignoringCancelled = ignoreCancelled;
    }

    /**
     * Unlike Bukkit, whose callEvent throws EventException and leaves the enabled check and
     * logging to the plugin manager, this stub skips disabled plugins and logs failures itself.
     */
    public void callEvent(Event event) {
        if (ignoringCancelled && event instanceof Cancellable c && c.isCancelled()) return;
        if (!plugin.isEnabled()) return;
        try {
            executor.execute(listener, event);
        } catch (EventException e) {
            plugin.getLogger().log(Level.SEVERE, "Could not pass event " + event.getEventName() + " to " + plugin.getName(), e.getCause());
        }
    }
}
