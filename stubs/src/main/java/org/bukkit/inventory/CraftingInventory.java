// Stand-in for Bukkit's org.bukkit.inventory.CraftingInventory: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.inventory;

public interface CraftingInventory extends Inventory {
    ItemStack getResult();
    void setResult(ItemStack newResult);
    ItemStack[] getMatrix();
    void setMatrix(ItemStack[] contents);
    Recipe getRecipe();
}
