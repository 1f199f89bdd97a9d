/*
 * Reacts when a player closes the inventory that backpackMenu holds for them. If they were on the
 * trash page, the trash slots go to a static in-memory map; any other page goes through the
 * plugin's storage. Afterwards it plays a close sound and clears the player's open session,
 * pending verification, running task and player session. Separately, closing an inventory whose
 * title contains the blue inventory_view text cancels and drops that player's BackpackListCommand
 * pending task.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.inventory.ItemStack;

@SuppressWarnings({"unused"})
public class InventoryCloseListener extends de.brinozo.vzbackpack.core.PlayerPages implements Listener {

	/**
	 * The Listener class for closing a backpack.
	 * @param vzbackpack vzbackpack
	 */
    public InventoryCloseListener(vzBackpack vzbackpack) {
		super(vzbackpack);
	}

    public void registerListeners() {
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	// Static and shared by all instances. Keys are "<playerName>_<slot>", e.g. "Steve_21" for slot
	// 21.
	public static HashMap<String, ItemStack> trashItems = new HashMap<>();

	@EventHandler
	public void onInventoryClose(InventoryCloseEvent inventoryCloseEvent) {
		Player player = (Player) inventoryCloseEvent.getPlayer();

		// This is a reference comparison: only the exact inventory object that backpackMenu
		// returns for this player matches.
		if(inventoryCloseEvent.getInventory() == backpackMenu.getInventory(player)) {
			// The backpack counts as another player's when the view title does not contain the
			// closing player's name.
			boolean isOtherBackpack = !InventoryReflection.getTitleOf(inventoryCloseEvent.getView()).contains(player.getName());
			UUID playerUUID = backpackMenu.resolveUuid(isOtherBackpack, inventoryCloseEvent);

			// Trash contents never go through savePage. A NullPointerException from savePage is
			// swallowed so the cleanup below still runs.
			if(!saveTrashContents(inventoryCloseEvent, player)) { // this returns true, if trash has to be saved!

				try {
					this.plugin.storage.savePage(player, playerUUID, this.plugin, inventoryCloseEvent);
				} catch (NullPointerException ignored) {}
			}

			player.playSound(player.getLocation(), "vzbackpack:zipperclose", 1, 1);
			backpackMenu.openSessions.remove(playerUUID);

			if(VerificationManager.pendingPlayers.contains(player.getName())){
				VerificationManager.pendingPlayers.remove(player.getName());
			}

			// Cancels the player's running task before removing it, so it does not keep running
			// after the menu closes.
			if(backpackMenu.runningTasks.containsKey( player.getPlayer())) {
				backpackMenu.runningTasks.get(player.getPlayer()).cancel();
				backpackMenu.runningTasks.remove(player.getPlayer());
			}

			backpackMenu.playerSessions.remove(player.getUniqueId());
		}

		// Reads the title of whatever the player has open at close time, not the closed view.
		if(InventoryReflection.getOpenInventoryTitle(player).contains(ChatColor.BLUE + this.plugin.getMessage(MessageKey.inventory_view))) {
			BackpackListCommand.pendingTasks.get(player).cancel();
			BackpackListCommand.pendingTasks.remove(player);
		}

	}

	// Acts only while the player's current page is the trash page. It removes every trashItems key
	// starting with "<name>_", then stores the non-null items from slots 20–24 and 29–33 (ten
	// slots) and returns true. On any other page it returns false and leaves the map untouched.
	private boolean saveTrashContents(InventoryEvent inventoryEvent, Player player) {
		if(hasPage(player) && getPage(player) == BackpackPage.TRASH.getPage()) {
			// Iterator.remove lets entries be dropped during iteration without a
			// ConcurrentModificationException.
			for(Iterator<Map.Entry<String, ItemStack>> iterator = trashItems.entrySet().iterator(); iterator.hasNext();) {
				Map.Entry<String, ItemStack> itemStackEntry = iterator.next();
				if(itemStackEntry.getKey().startsWith(player.getName() + "_")) {
					iterator.remove();
				}
			}

			for(int i = 20; i<25; i++) {
				if(InventoryReflection.getViewItem(inventoryEvent, i) != null) {
					trashItems.put(player.getName() + "_" + i, InventoryReflection.getViewItem(inventoryEvent, i));
				}
			}

			for(int i = 29; i<34; i++) {
				if(InventoryReflection.getViewItem(inventoryEvent, i) != null) {
					trashItems.put(player.getName() + "_" + i, InventoryReflection.getViewItem(inventoryEvent, i));
				}
			}
			return true;
		}

		return false;
	}

}
