/*
 * Registers crafting recipes that yield backpack items. One shaped recipe rings a chest with
 * leather, and one shapeless recipe per dye colour produces a backpack with its own custom model
 * data number. Every key made through createKey is recorded in recipeKeys, which unregister later
 * walks to remove the recipes, so register must run first.
 */
package de.brinozo.vzbackpack.v0_19_3_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;
import de.brinozo.vzbackpack.v0_19_1_alpha.BackpackItemFactory;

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

@Getter
public class BackpackRecipes {

	/**
	 * This field is static, so each new instance overwrites it, and createKey in every instance
	 * builds keys under the plugin passed most recently.
	 */
	private static vzBackpack plugin;
	private ItemStack backpackItem;
	private NamespacedKey recipeKey;
	private boolean registered = false;
	private final Collection<NamespacedKey> recipeKeys = new ArrayList<>();
	
	public BackpackRecipes(vzBackpack plugin) {
		BackpackRecipes.plugin = plugin;
	}
	
	public boolean register() {
		Material leather = Material.LEATHER;
		
		backpackItem	= createItem(1);
		// The key built here is "vzbackpack-1-LEATHER". Black dye also maps to 1 below, so its
		// recipe yields an item with the same model data.
		recipeKey 		= createKey(1, leather);
		ShapedRecipe recipe = new ShapedRecipe(this.recipeKey, backpackItem);

		recipe.shape("LLL", "LCL", "LLL");
		recipe.setIngredient('L', leather);
		recipe.setIngredient('C', Material.CHEST);
		
		final boolean firstRecipeAdded = Bukkit.addRecipe(recipe);
			
		final HashMap<Integer, Material> dyes = new HashMap<>();
		dyes.put(1, Material.BLACK_DYE);
		dyes.put(2, Material.BLUE_DYE);
		dyes.put(3, Material.BROWN_DYE);
		dyes.put(4, Material.CYAN_DYE);
		dyes.put(5, Material.GRAY_DYE);
		dyes.put(6, Material.GREEN_DYE);
		dyes.put(7, Material.LIGHT_BLUE_DYE);
		dyes.put(8, Material.LIGHT_GRAY_DYE);
		dyes.put(9, Material.LIME_DYE);
		dyes.put(10, Material.MAGENTA_DYE);
		dyes.put(11, Material.ORANGE_DYE);
		dyes.put(12, Material.PINK_DYE);
		dyes.put(13, Material.PURPLE_DYE);
		dyes.put(14, Material.RED_DYE);
		dyes.put(15, Material.WHITE_DYE);
		dyes.put(16, Material.YELLOW_DYE);
		
		boolean allDyesAdded = true;
		
		for(Map.Entry<Integer, Material> entry : dyes.entrySet()) {
			final Integer modelData = entry.getKey();
			final Material material = entry.getValue();
						
			// For entry 3 the key becomes "vzbackpack-3-BROWN_DYE" and the result carries model
			// data 3. The recipe takes two of that dye and one candle.
			ShapelessRecipe dyeRecipe = new ShapelessRecipe(createKey(modelData, material), createItem(modelData));
			
			dyeRecipe.addIngredient(2, material);
			dyeRecipe.addIngredient(Material.CANDLE);
			
			// addRecipe is called before the &&, so every dye recipe is still attempted after one
			// fails. Once the flag turns false it stays false.
			allDyesAdded = Bukkit.addRecipe(dyeRecipe) && allDyesAdded;
		}
		
		registered = firstRecipeAdded && allDyesAdded;
		
		return registered;
	}
	
	private ItemStack createItem(Integer customModelData) {
		return BackpackItemFactory.createBackpackItem(customModelData, "", null, true);
	}
	
	private NamespacedKey createKey(Integer customModelData, Material material) {
		
		NamespacedKey namespacedKey = new NamespacedKey(plugin, "vzbackpack-" + customModelData.toString() + "-" + material.name());
		recipeKeys.add(namespacedKey);
		
		return namespacedKey;
	}
	
	public boolean unregister() {
		// The identity argument removes the base key first. Each recorded key is then removed and
		// its result ANDed in, so true comes back only when every removal reports success.
		return recipeKeys.stream().map(Bukkit::removeRecipe).reduce(Bukkit.removeRecipe(getRecipeKey()), Boolean::logicalAnd);
	}
	
}
