// Stand-in for Bukkit's org.bukkit.event.player.PlayerInteractEntityEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event.player;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;

@Getter
public class PlayerInteractEntityEvent extends PlayerEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public static HandlerList getHandlerList() { return HANDLERS; }
    @Override public HandlerList getHandlers() { return HANDLERS; }
    private final Entity rightClicked;
    private final EquipmentSlot hand;
    @Setter private boolean cancelled;

    public PlayerInteractEntityEvent(Player who, Entity clicked, EquipmentSlot hand) {
        super(who);
        this.rightClicked = clicked;
        this.hand = hand;
    }
}
