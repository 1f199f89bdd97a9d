// Stand-in for Bukkit's org.bukkit.event.Event: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event;

import org.bukkit.Bukkit;

public abstract class Event {
    private final boolean async;

    public Event() { this(false); }
    public Event(boolean isAsync) { async = isAsync; }

    public String getEventName() { return getClass().getSimpleName(); }
    public abstract HandlerList getHandlers();
    public final boolean isAsynchronous() { return async; }

    public boolean callEvent() {
        Bukkit.getPluginManager().callEvent(this);
        return !(this instanceof Cancellable c) || !c.isCancelled();
    }

    public enum Result { DENY, DEFAULT, ALLOW }
}
