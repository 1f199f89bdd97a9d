// Stand-in for CraftBukkit's org.bukkit.craftbukkit.inventory.CraftInventoryPlayer: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.inventory;

import java.util.Arrays;
import lombok.Getter;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** 41 slots as in the game: 0-8 hotbar, 9-35 storage, 36-39 boots/leggings/chestplate/helmet, 40 off hand. */
public class CraftInventoryPlayer extends CraftInventory implements PlayerInventory {
    private final HumanEntity owner;
    @Getter
    private int heldItemSlot;

    public CraftInventoryPlayer(HumanEntity owner) {
        super(null, InventoryType.PLAYER, 41);
        this.owner = owner;
    }

    @Override
    public HumanEntity getHolder() {
        return owner;
    }

    @Override
    protected int storageSize() {
        return 36;
    }

    @Override
    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(getContents(), 36, 40);
    }

    @Override
    public ItemStack getItemInMainHand() {
        // This stub gives null for an empty main hand; the real player inventory gives an air
        // stack and never null.
        return getItem(heldItemSlot);
    }

    @Override
    public void setItemInMainHand(ItemStack item) {
        setItem(heldItemSlot, item);
    }

    @Override
    public ItemStack getItemInOffHand() {
        // This stub gives null for an empty off hand, while the real class gives an air stack.
        return getItem(40);
    }

    @Override
    public void setItemInOffHand(ItemStack item) {
        setItem(40, item);
    }

    private int slot(EquipmentSlot slot) {
        return switch (slot) {
            case HAND -> heldItemSlot;
            case OFF_HAND -> 40;
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
            case BODY -> throw new IllegalArgumentException("A player has no body slot");
        };
    }

    @Override
    public ItemStack getItem(EquipmentSlot slot) {
        // This stub gives null for an empty equipment slot, while the real class gives an air
        // stack.
        return getItem(slot(slot));
    }

    @Override
    public void setItem(EquipmentSlot slot, ItemStack item) {
        setItem(slot(slot), item);
    }

    @Override
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        heldItemSlot = slot;
    }
}
