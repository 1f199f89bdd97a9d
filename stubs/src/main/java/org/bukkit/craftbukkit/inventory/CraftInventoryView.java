// Stand-in for CraftBukkit's org.bukkit.craftbukkit.inventory.CraftInventoryView: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.inventory;

import lombok.Getter;
import lombok.Setter;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/** What a player has open: a top inventory (their crafting grid when nothing is open) above their own inventory. */
@Getter
public class CraftInventoryView implements InventoryView {
    private final HumanEntity player;
    private final Inventory topInventory;
    @Setter
    private ItemStack cursor;

    public CraftInventoryView(HumanEntity player, Inventory top) {
        this.player = player;
        this.topInventory = top;
    }

    @Override
    public Inventory getBottomInventory() {
        return player.getInventory();
    }

    @Override
    public InventoryType getType() {
        return topInventory.getType();
    }

    @Override
    public Component title() {
        return topInventory instanceof CraftInventoryCustom c ? c.title() : Component.text(switch (topInventory.getType()) {
            case CRAFTING, WORKBENCH -> "Crafting";
            case ANVIL -> "Repair & Name";
            // Every other type gets "Inventory" here, whereas CraftBukkit gives the menu's own
            // title, such as "Furnace".
            default -> "Inventory";
        });
    }

    /** The player's own view (nothing open) has the game's layout: 0 result, 1-4 grid, 5-8 helmet..boots, 9-35 storage, 36-44 hotbar, 45 off hand. */
    @Override
    public int convertSlot(int raw) {
        if (getType() != InventoryType.CRAFTING) return InventoryView.super.convertSlot(raw);
        return raw < 5 ? raw : raw < 9 ? 44 - raw : raw < 36 ? raw : raw < 45 ? raw - 36 : 40;
    }

    @Override
    public Inventory getInventory(int raw) {
        if (getType() != InventoryType.CRAFTING || raw < 0) return InventoryView.super.getInventory(raw);
        return raw < 5 ? topInventory : getBottomInventory();
    }

    /** Number of raw slots. */
    public int countSlots() {
        return getType() == InventoryType.CRAFTING ? 46 : topInventory.getSize() + 36;
    }

    @Override
    public String getTitle() {
        return LegacyComponentSerializer.legacySection().serialize(title());
    }
}
