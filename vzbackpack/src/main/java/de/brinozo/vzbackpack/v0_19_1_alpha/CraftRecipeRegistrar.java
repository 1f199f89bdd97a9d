/*
 * Builds and registers the backpack crafting recipes with Bukkit and can remove them later. First
 * comes a shaped recipe of eight leather around a chest, then one shapeless recipe per dye colour.
 * Every key created is collected in registeredKeys, so unregister() can remove exactly the recipes
 * made here.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;

public class CraftRecipeRegistrar {
    /**
     * Static, so each new instance overwrites it for all instances; createRecipeKey reads it as
     * the key namespace.
     */
    private static vzBackpack plugin;
    private ItemStack resultItem;
    private NamespacedKey shapedKey;
    private boolean registered = false;
    @Getter
    private final Collection<NamespacedKey> registeredKeys = new ArrayList<>();

    public CraftRecipeRegistrar(vzBackpack plugin) {
        CraftRecipeRegistrar.plugin = plugin;
    }

    /**
     * Returns true only if the shaped recipe and all sixteen dye recipes were accepted. Calling it
     * again creates the same keys and appends them to registeredKeys a second time.
     */
    public boolean registerRecipes() {
        Material leather = Material.LEATHER;

        // Shaped
        resultItem = createBackpackItem(1);
        // Colour 1 with leather gives the key "vzbackpack-1-leather".
        shapedKey = createRecipeKey(1, leather);
        ShapedRecipe shapedRecipe = new ShapedRecipe(shapedKey, resultItem);
        shapedRecipe.shape("LLL", "LCL", "LLL");
        shapedRecipe.setIngredient('L', leather);
        shapedRecipe.setIngredient('C', Material.CHEST);
        boolean shapedSuccess = Bukkit.addRecipe(shapedRecipe);

        // Shapeless Dyes
        HashMap<Integer, Material> dyeMap = new HashMap<>();
        dyeMap.put(1, Material.BLACK_DYE);
        dyeMap.put(2, Material.BLUE_DYE);
        dyeMap.put(3, Material.BROWN_DYE);
        dyeMap.put(4, Material.CYAN_DYE);
        dyeMap.put(5, Material.GRAY_DYE);
        dyeMap.put(6, Material.GREEN_DYE);
        dyeMap.put(7, Material.LIGHT_BLUE_DYE);
        dyeMap.put(8, Material.LIGHT_GRAY_DYE);
        dyeMap.put(9, Material.LIME_DYE);
        dyeMap.put(10, Material.MAGENTA_DYE);
        dyeMap.put(11, Material.ORANGE_DYE);
        dyeMap.put(12, Material.PINK_DYE);
        dyeMap.put(13, Material.PURPLE_DYE);
        dyeMap.put(14, Material.RED_DYE);
        dyeMap.put(15, Material.WHITE_DYE);
        dyeMap.put(16, Material.YELLOW_DYE);

        boolean dyeMapSuccess = true;
        for (Map.Entry<Integer, Material> entry : dyeMap.entrySet()) {
            Integer color = entry.getKey();
            Material dye = entry.getValue();
            // For the entry 14 / RED_DYE, the key is "vzbackpack-14-red_dye" and the result is a
            // backpack of colour 14.
            ShapelessRecipe shapelessRecipe = new ShapelessRecipe(createRecipeKey(color, dye), createBackpackItem(color));
            shapelessRecipe.addIngredient(2, dye);
            shapelessRecipe.addIngredient(Material.CANDLE);
            // addRecipe is written before the && so that it runs for every dye even after an
            // earlier failure. With the operands swapped, short-circuiting would skip the
            // remaining registrations.
            dyeMapSuccess = Bukkit.addRecipe(shapelessRecipe) && dyeMapSuccess;
        }

        registered = (shapedSuccess && dyeMapSuccess);
        return registered;
    }

    private ItemStack createBackpackItem(Integer color) {
        return BackpackItemFactory.createBackpackItem(color, "", null, true);
    }

    private NamespacedKey createRecipeKey(Integer color, Material material) {
        NamespacedKey key = new NamespacedKey(plugin, "vzbackpack-" + color.toString() + "-" + material.name().toLowerCase());
        registeredKeys.add(key);
        return key;
    }

    public ItemStack getResultItem() {
        return resultItem;
    }

    public NamespacedKey getShapedKey() {
        return shapedKey;
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean unregister() {
        // Every stored key is removed, because map is evaluated for each one. The result is true
        // only if each removal succeeded; an empty key list yields true.
        return registeredKeys.stream().map(Bukkit::removeRecipe).reduce(true, Boolean::logicalAnd);
    }
}
