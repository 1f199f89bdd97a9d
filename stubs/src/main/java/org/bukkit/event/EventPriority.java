// Stand-in for Bukkit's org.bukkit.event.EventPriority: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event;

public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
