// Stand-in for Bukkit's org.bukkit.inventory.ShapelessRecipe: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapelessRecipe implements Recipe, Keyed {
    @Getter private final NamespacedKey key;
    private final ItemStack output;
    private final List<Material> ingredients = new ArrayList<>();

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
        if (result.getType().isAir()) throw new IllegalArgumentException("Recipe must have non-AIR result.");
        this.key = key;
        this.output = new ItemStack(result);
    }

    public ShapelessRecipe addIngredient(Material ingredient) { return addIngredient(1, ingredient); }

    public ShapelessRecipe addIngredient(int count, Material ingredient) {
        if (ingredients.size() + count > 9) throw new IllegalArgumentException("Shapeless recipes cannot have more than 9 ingredients");
        for (int i = 0; i < count; i++) ingredients.add(ingredient);
        return this;
    }

    public List<ItemStack> getIngredientList() {
        List<ItemStack> out = new ArrayList<>();
        for (Material m : ingredients) out.add(new ItemStack(m));
        return out;
    }

    @Override public ItemStack getResult() { return output.clone(); }
}
