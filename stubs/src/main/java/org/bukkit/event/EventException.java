// Stand-in for Bukkit's org.bukkit.event.EventException: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event;

public class EventException extends Exception {
    public EventException(Throwable cause) {
        super(cause);
    }
}
