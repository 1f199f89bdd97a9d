// Stand-in for Bukkit's org.bukkit.event.inventory.InventoryClickEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event.inventory;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.event.HandlerList;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

@Getter
public class InventoryClickEvent extends InventoryInteractEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    public static HandlerList getHandlerList() { return HANDLERS; }
    @Override public HandlerList getHandlers() { return HANDLERS; }
    private final ClickType click;
    private final InventoryAction action;
    private final SlotType slotType;
    private final int rawSlot, slot, hotbarButton;
    private ItemStack current;

    public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action) {
        this(view, type, slot, click, action, -1);
    }

    public InventoryClickEvent(InventoryView view, SlotType type, int slot, ClickType click, InventoryAction action, int key) {
        super(view);
        this.slotType = type;
        this.rawSlot = slot;
        this.slot = type == SlotType.OUTSIDE ? slot : view.convertSlot(slot);
        this.click = click;
        this.action = action;
        this.hotbarButton = key;
    }

    public ItemStack getCursor() { return getView().getCursor(); }
    @Deprecated public void setCursor(ItemStack stack) { getView().setCursor(stack); }

    public ItemStack getCurrentItem() {
        if (slotType == SlotType.OUTSIDE) return current;
        return getView().getItem(rawSlot);
    }

    public void setCurrentItem(ItemStack stack) {
        if (slotType == SlotType.OUTSIDE) current = stack;
        else getView().setItem(rawSlot, stack);
    }

    public Inventory getClickedInventory() { return getView().getInventory(rawSlot); }
    public boolean isLeftClick() { return click.isLeftClick(); }
}
