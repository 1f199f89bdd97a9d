/*
 * Rewrites the result of a Shopkeepers trade. When that result is a backpack candle carrying the
 * isShopkeepers key, it is swapped for a freshly built backpack. The new one has the same custom
 * model data and stack size, with the trading player's name and UUID as owner. Any other trade
 * result passes through untouched.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.nisovin.shopkeepers.api.events.ShopkeeperTradeEvent;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class ShopkeeperTradeListener extends PlayerPages implements Listener {

    public ShopkeeperTradeListener(vzBackpack plugin) {
        super(plugin);
    }

    public void registerListener() {
        // The listener is registered only when the Shopkeepers plug-in is enabled at the moment of
        // this call.
        if (Bukkit.getPluginManager().isPluginEnabled("Shopkeepers")) Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    // A -shopkeepers backpack bought from a shop becomes the buyer's own.
    @EventHandler
    public void onTrade(ShopkeeperTradeEvent e) {
        ItemStack item = e.getResultItem() == null ? null : e.getResultItem().copy();
        // has checks only that the key exists, so a backpack whose stored value is false still
        // counts as a shop backpack.
        if (!CandleColors.isBackpackCandle(item) || !item.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(plugin, "isShopkeepers"), PersistentDataType.BOOLEAN)) return;
        Player p = e.getPlayer();
        ItemStack owned = BackpackItemFactory.createBackpackItem(item.getItemMeta().getCustomModelData(), p.getName(), p.getUniqueId(), false);
        owned.setAmount(item.getAmount());
        e.setResultItem(owned);
    }
}
