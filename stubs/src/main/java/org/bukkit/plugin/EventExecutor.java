// Stand-in for Bukkit's org.bukkit.plugin.EventExecutor: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.plugin;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.Listener;

public interface EventExecutor {
    void execute(Listener listener, Event event) throws EventException;
}
