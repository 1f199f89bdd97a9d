/*
 * Bukkit event listener base that the plugin's listeners extend. Calling register() subscribes the
 * instance with the plugin. Subclasses get two helpers: one returns the clicking player, and one
 * checks the title of the player's open inventory.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class BackpackClickListener extends PlayerPages implements Listener {

    public BackpackClickListener(vzBackpack plugin) {
        super(plugin);
    }

    public void register() {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    protected Player getClickingPlayer(InventoryClickEvent event) {
        // The cast assumes a player made the click; a clicker of another entity type throws
        // ClassCastException.
        return (Player) event.getWhoClicked();
    }

    protected boolean isInventoryOpen(Player player, String title) {
        // This is a substring match, so "Backpack" also matches a title such as "Backpack 2".
        return InventoryReflection.getOpenInventoryTitle(player).contains(title);
    }
}
