// Stand-in for CraftBukkit's org.bukkit.craftbukkit.inventory.CraftInventoryCrafting: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.inventory;

import java.util.Arrays;
import lombok.Getter;
import lombok.Setter;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

/** A crafting table's inventory: slot 0 is the result, slots 1-9 the 3x3 grid row by row. */
public class CraftInventoryCrafting extends CraftInventory implements CraftingInventory {
    @Getter
    @Setter
    private Recipe recipe;

    public CraftInventoryCrafting(InventoryHolder holder) {
        super(holder, InventoryType.WORKBENCH, 10);
    }

    @Override
    public ItemStack getResult() {
        return getItem(0);
    }

    @Override
    public void setResult(ItemStack result) {
        setItem(0, result);
    }

    @Override
    public ItemStack[] getMatrix() {
        return Arrays.copyOfRange(items, 1, 10);
    }

    @Override
    public void setMatrix(ItemStack[] contents) {
        // Entries past the ninth are dropped silently here, whereas CraftBukkit rejects a matrix
        // longer than the grid.
        for (int i = 0; i < 9; i++) setItem(i + 1, i < contents.length ? contents[i] : null);
    }

    @Override
    protected int storageSize() {
        return 0;
    }
}
