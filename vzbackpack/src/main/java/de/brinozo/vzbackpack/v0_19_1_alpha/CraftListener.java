/*
 * Turns crafted coloured candles into backpack items and blocks some candle recipes and anvil
 * results. onPrepareCraft and onCraftItem both go through isRecipeAllowed. It clears the crafting
 * result whenever the grid mixes backpack candles and unmarked candles in a disallowed way.
 * onCraftItem then applies two config switches and a permission check before replacing the output.
 * None of the handlers fire until registerListeners has been called.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.CraftItemEvent;
import org.bukkit.event.inventory.PrepareAnvilEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;
import org.bukkit.inventory.meta.ItemMeta;

public class CraftListener implements Listener {

    private final vzBackpack plugin;
    public CraftListener(vzBackpack plugin) {
        this.plugin = plugin;
    }

    public void registerListeners() {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }


    @EventHandler
    public void onCraftItem(CraftItemEvent event) {
        // Crafting by non-player entities is ignored; the pattern variable binds the player for
        // the rest of the method.
        if (!(event.getWhoClicked() instanceof Player player)) return;
        // Only an explicit FALSE turns the feature off, so a missing (null) setting still lets
        // crafting proceed.
        if (Boolean.FALSE.equals(plugin.getConfigManager().get(ConfigKey.CRAFT_RECIPES_ENABLED))) return;
        ItemStack result = event.getRecipe().getResult();
        // isRecipeAllowed runs only when the result is a coloured candle, and it may also clear
        // the grid result as a side effect.
        if (CandleColors.isColoredCandle(result) && isRecipeAllowed(event.getRecipe(), event.getInventory())) {
            // The permission is enforced only when the setting is exactly TRUE. Clearing the item,
            // cancelling and closing the inventory all happen so the player keeps no crafted
            // output.
            if (Boolean.TRUE.equals(plugin.getConfigManager().get(ConfigKey.CRAFT_RECIPES_PERMISSION)) && !player.hasPermission("vzbackpack.craft")) {
                event.setCurrentItem(null);
                event.setCancelled(true);
                player.closeInventory();
                player.playSound(player.getLocation(), Sound.ENTITY_VILLAGER_NO, 1.0f, 1.0f);
                player.sendMessage(plugin.getPrefix(SenderType.ingame) + "§c" +
                        plugin.getMessage(MessageKey.no_permission_craft));
                return;
            }
            // The candle is replaced by a backpack item built from the recipe result's custom
            // model data, so the candle colour carries over. The crafting player is passed in as
            // name and UUID.
            event.setCurrentItem(BackpackItemFactory.createBackpackItem(
                    result.getItemMeta().getCustomModelData(),
                    player.getName(),
                    player.getUniqueId(),
                    false));
            player.playSound(player.getLocation(), Sound.ENTITY_ITEM_PICKUP, 1.0f, 1.0f);
            player.sendMessage(plugin.getPrefix(SenderType.ingame) + "§a" +
                    plugin.getMessage(MessageKey.backpack_crafted));
        }
    }

    @EventHandler
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        // The return value is ignored: the call is made only so a disallowed recipe has its result
        // slot cleared before the player can take it.
        isRecipeAllowed(event.getRecipe(), event.getInventory());
    }

    @EventHandler
    public void onPrepareAnvil(PrepareAnvilEvent event) {
        // Any anvil slot holding a CANDLE whose custom model data lies in 1..16 clears the result.
        // For example, data 5 blocks the result, while data 0 or 17 does not.
        ItemStack[] items = event.getInventory().getStorageContents();
        try {
            for (ItemStack item : items) {
                // Empty slots and items without meta are skipped before their meta is read.
                if (item == null || !item.hasItemMeta()) continue;
                ItemMeta itemMeta = item.getItemMeta();
                if (item.getType() == Material.CANDLE && itemMeta.hasCustomModelData() &&
                        itemMeta.getCustomModelData() >= 1 && itemMeta.getCustomModelData() <= 16) {
                    event.setResult(null);
                }
            }
        } catch (NullPointerException ignored) {
        }
    }

    /**
     * Returns false and clears the inventory result for a rejected recipe, otherwise returns true.
     * A null recipe returns false without touching the inventory.
     */
    private boolean isRecipeAllowed(Recipe recipe, CraftingInventory inv) {
        if (recipe == null) return false;
        ItemStack result = recipe.getResult();
        ItemStack[] ingredients = inv.getMatrix();
        boolean resultIsColored = CandleColors.isColoredCandle(result);
        // Keeps only the first grid item accepted by CandleColors.isBackpackCandle; null means
        // there is none.
        ItemStack backpackCandle = Arrays.stream(ingredients)
                .filter(CandleColors::isBackpackCandle)
                .findFirst()
                .orElse(null);
        // Since && binds tighter than ||, these are three separate rejections. First, a coloured
        // result with any unmarked candle in the grid. Second, an uncoloured result with a
        // backpack candle in the grid. Third, a coloured result whose model data equals the
        // backpack candle's. For example, a backpack candle with data 3 and a result with data 3
        // is rejected, while result data 4 passes.
        if (resultIsColored && Arrays.stream(ingredients).anyMatch(CandleColors::isUnmarkedCandle) ||
                !resultIsColored && backpackCandle != null ||
                resultIsColored && backpackCandle != null &&
                        backpackCandle.getItemMeta().getCustomModelData() == result.getItemMeta().getCustomModelData()) {
            inv.setResult(null);
            return false;
        }
        return true;
    }

}
