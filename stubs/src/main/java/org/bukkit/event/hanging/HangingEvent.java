// Stand-in for Bukkit's org.bukkit.event.hanging.HangingEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event.hanging;

import org.bukkit.entity.Hanging;
import org.bukkit.event.Event;

public abstract class HangingEvent extends Event {
    protected Hanging hanging;

    protected HangingEvent(Hanging painting) { hanging = painting; }

    public Hanging getEntity() { return hanging; }
}
