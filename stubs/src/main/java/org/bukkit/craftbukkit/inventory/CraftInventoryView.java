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
        return topInventory instanceof CraftInventoryCustom c ? c.title() : Component.text(topInventory.getType() == InventoryType.CRAFTING ? "Crafting" : "Inventory");
    }

    @Override
    public String getTitle() {
        return LegacyComponentSerializer.legacySection().serialize(title());
    }
}
