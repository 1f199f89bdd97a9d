// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryCloseEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    public static HandlerList getHandlerList() { return HANDLERS; }
    @Override public HandlerList getHandlers() { return HANDLERS; }

    public InventoryCloseEvent(InventoryView transaction) { super(transaction); }

    public final HumanEntity getPlayer() { return transaction.getPlayer(); }
}
