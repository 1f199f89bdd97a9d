// Stand-in for Bukkit's org.bukkit.inventory.ShapedRecipe: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import lombok.Getter;
import org.bukkit.Keyed;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;

public class ShapedRecipe implements Recipe, Keyed {
    @Getter private final NamespacedKey key;
    private final ItemStack output;
    private String[] rows;
    private Map<Character, Material> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        if (result.getType().isAir()) throw new IllegalArgumentException("Recipe must have non-AIR result.");
        this.key = key;
        this.output = new ItemStack(result);
    }

    public ShapedRecipe shape(String... shape) {
        if (shape == null || shape.length < 1 || shape.length > 3) throw new IllegalArgumentException("Crafting recipes should be 1, 2 or 3 rows");
        // A null row throws NullPointerException in this stub, unlike Bukkit, which rejects it
        // with IllegalArgumentException.
        int width = shape[0].length();
        Map<Character, Material> kept = new LinkedHashMap<>();
        for (String row : shape) {
            if (row.isEmpty() || row.length() > 3 || row.length() != width) throw new IllegalArgumentException("Crafting rows should be 1, 2, or 3 characters, all the same length");
            for (char c : row.toCharArray()) kept.put(c, ingredients.get(c));
        }
        rows = shape.clone();
        ingredients = kept;
        return this;
    }

    public ShapedRecipe setIngredient(char key, Material ingredient) {
        if (!ingredients.containsKey(key)) throw new IllegalArgumentException("Symbol does not appear in the shape: " + key);
        ingredients.put(key, ingredient);
        return this;
    }

    public String[] getShape() { return rows.clone(); }

    public Map<Character, ItemStack> getIngredientMap() {
        Map<Character, ItemStack> out = new HashMap<>();
        ingredients.forEach((c, m) -> out.put(c, m == null || c == ' ' ? null : new ItemStack(m)));
        return out;
    }

    @Override public ItemStack getResult() { return output.clone(); }
}
