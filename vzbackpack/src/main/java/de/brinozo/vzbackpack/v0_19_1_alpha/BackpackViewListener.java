/*
 * Handles clicks in the view inventory, where a marked player head opens that player's backpack
 * for the clicker. A click passes the title check, the permission and slot checks, and the head's
 * "view" marker, and only then is the clicker's inventory closed and page 1 of the head owner's
 * backpack opened through the inherited backpackMenu.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.util.UUID;

import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;

public class BackpackViewListener extends BackpackClickListener {

    public BackpackViewListener(vzBackpack plugin) {
        super(plugin);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {

        Player player = getClickingPlayer(event);
        // Acts only when the open inventory's title is the configured view message prefixed with
        // "§9"; clicks in any other inventory are left untouched.
        if (!isInventoryOpen(player, "§9" + plugin.getMessage(MessageKey.inventory_view))) {
            return;
        }
        // Cancelling happens before the remaining checks, so nothing in this inventory can be
        // moved, even by clicks that are ignored afterwards.
        event.setCancelled(true);
        if (!player.hasPermission("vzbackpack.view") || event.getCurrentItem() == null
                || event.getClickedInventory() != InventoryReflection.getTopInventory(event) || !event.getCurrentItem().hasItemMeta())
            return;

        // Kopf erhalten
        SkullMeta skullMeta = (SkullMeta)event.getCurrentItem().getItemMeta();
        if (skullMeta == null) return;

        // Heads without a byte under the plugin's "view" key are ignored.
        if (skullMeta.getPersistentDataContainer().get(new NamespacedKey(plugin, "view"), PersistentDataType.BYTE) == null) {
            return;
        }

        // Kopf existiert
        if (skullMeta.getOwningPlayer() == null) return;
        UUID playerId = skullMeta.getOwningPlayer().getUniqueId();

        // The current inventory is closed before the backpack opens, starting at page 1.
        player.closeInventory();
        backpackMenu.openBackpack(plugin, player, playerId, 1);
    }
}
