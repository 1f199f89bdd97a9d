/*
 * Opens the wearer's backpack when a sneaking player presses the swap-hands key while the helmet
 * slot holds a backpack candle. register must be called once to hook the handler into Bukkit.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.inventory.ItemStack;

public class BackpackOpenListener extends de.brinozo.vzbackpack.core.PlayerPages implements Listener {

    public BackpackOpenListener(vzBackpack plugin) {
        super(plugin);
    }

    public void register() {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onSwapHandItems(PlayerSwapHandItemsEvent event) {
        Player player = event.getPlayer();
        // Index 3 of getArmorContents is the helmet, after boots, leggings and chestplate.
        ItemStack helmet = player.getInventory().getArmorContents()[3];
        if (player.isSneaking() && CandleColors.isBackpackCandle(helmet)) {
            // Cancelling stops the main-hand and off-hand items from being swapped.
            event.setCancelled(true);
            backpackMenu.openBackpack(plugin, player, player.getUniqueId(), helmet.getItemMeta().getCustomModelData());
        }
    }

}
