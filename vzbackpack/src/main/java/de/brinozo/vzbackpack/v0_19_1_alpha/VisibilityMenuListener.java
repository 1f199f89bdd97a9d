/*
 * Handles clicks in the visibility menu, where each option carries a selected flag in its
 * persistent data. The already selected option only plays a break sound. Any other option sets
 * visibility from words in its display name, then closes the menu and confirms.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MainHand;
import org.bukkit.persistence.PersistentDataType;

/**
 * A listener which handles Inventory Clicks in the visibility menu.
 *
 */
public class VisibilityMenuListener extends BackpackClickListener {
    public VisibilityMenuListener(vzBackpack plugin) {
        super(plugin);
    }

    /**
     * Handles an InventoryClickEvent for the visibility menu.
     *
     * @param e the click event
     */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {
		final Player p = getClickingPlayer(e);

		if (!isInventoryOpen(p, "§9" + plugin.getMessage(MessageKey.inventory_visibility))) {
			return;
		}

		if (!hasPage(p)) {
			return;
		}

		Integer page = getPage(p);
		if (!page.equals(BackpackPage.VISIBILITY.getPage())) {
			return;
		}

		// From here every click in this menu is cancelled, including empty slots and items without
		// the flag.
		e.setCancelled(true);

		if (e.getCurrentItem() == null) {
			return;
		}

		ItemStack clickedItem = e.getCurrentItem();

		if (!clickedItem.hasItemMeta() || !clickedItem.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(plugin, "selected"), PersistentDataType.BOOLEAN)) {
			return;
		}

		boolean selected = clickedItem.getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, "selected"), PersistentDataType.BOOLEAN);

		if (selected) {
			p.playSound(p.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
			return;
		}

        String name = clickedItem.getItemMeta().getDisplayName();
        boolean right = p.getMainHand().equals(MainHand.RIGHT);
		// For a right-handed player Mainhand maps to RIGHT and Offhand to LEFT, and a left-handed
		// player gets the reverse.
		if (name.contains("Mainhand")) {
            BackpackVisibility.setVisibility(p, right ? HandSide.RIGHT : HandSide.LEFT);
		} else if (name.contains("Offhand")) {
            BackpackVisibility.setVisibility(p, right ? HandSide.LEFT : HandSide.RIGHT);
		} else if (name.contains("Hide both")) {
            BackpackVisibility.setVisibility(p, HandSide.BOTH);
		} else if (name.contains("Show both")) {
            BackpackVisibility.setVisibility(p, HandSide.NONE);
        }

        // A name that matches none of the four words changes nothing, yet the menu still closes
        // with the success message.
        p.closeInventory();
        p.sendMessage(plugin.getPrefix(SenderType.ingame) + "§a" + plugin.getMessage(MessageKey.backpack_visibility_success));
    }
}
