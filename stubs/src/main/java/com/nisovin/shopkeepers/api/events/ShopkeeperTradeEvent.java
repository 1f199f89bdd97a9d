// Stand-in for Shopkeepers' com.nisovin.shopkeepers.api.events.ShopkeeperTradeEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.nisovin.shopkeepers.api.events;

import com.nisovin.shopkeepers.api.util.UnmodifiableItemStack;

import lombok.Getter;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.ItemStack;

// Raised before a trade is applied; the player then receives getResultItem().
@Getter
public class ShopkeeperTradeEvent extends Event {
    private static final HandlerList HANDLERS = new HandlerList();
    private final Player player;
    private UnmodifiableItemStack resultItem;

    public ShopkeeperTradeEvent(Player player, ItemStack resultItem) {
        this.player = player;
        setResultItem(resultItem);
    }

    public void setResultItem(ItemStack item) {
        resultItem = UnmodifiableItemStack.of(item == null ? null : item.clone());
    }

    public static HandlerList getHandlerList() {
        return HANDLERS;
    }

    @Override
    public HandlerList getHandlers() {
        return HANDLERS;
    }
}
