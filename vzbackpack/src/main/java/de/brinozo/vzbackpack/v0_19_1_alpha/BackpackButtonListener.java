/*
 * Handles clicks on the control buttons of an open backpack window. Only players with either use
 * permission, whose top inventory is their backpack menu, get through. Clicks on items flagged
 * hiddenItem are cancelled, and a button is identified by matching the clicked item's display name
 * against the localised button labels. A recognised button always cancels the click but acts only
 * on a left click, dispatching to paging, sorting, trash, clear or back handlers. Page changes and
 * opening the trash first save the current page through plugin.storage and stop if that fails.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.io.IOException;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class BackpackButtonListener extends BackpackClickListener {

	public BackpackButtonListener(vzBackpack plugin){
		super(plugin);
	}

	@EventHandler()
	public void onInventoryClick(InventoryClickEvent e){
		Player player = getClickingPlayer(e);
		// The top inventory is compared by identity with this player's menu inventory, so clicks
		// in any other window are ignored.
		if(!(player.hasPermission("vzbackpack.use") || player.hasPermission("vzbackpack.use_other")) || InventoryReflection.getTopInventory(e) != backpackMenu.getInventory(player))
			return;

		UUID target = backpackMenu.getBackpackUuid(e);
		// Without a backpack UUID, or without a clicked item that has meta, there is nothing to
		// match, so the click is left to normal handling.
		if(target == null || e.getCurrentItem() == null || !e.getCurrentItem().hasItemMeta())
			return;

		ItemMeta meta = e.getCurrentItem().getItemMeta();
		// Hidden items are locked for every click type. The flag must be present and also true.
		if(meta.getPersistentDataContainer().has(new NamespacedKey(plugin, "hiddenItem"), PersistentDataType.BOOLEAN) && Boolean.TRUE.equals(meta.getPersistentDataContainer().get(new NamespacedKey(plugin, "hiddenItem"), PersistentDataType.BOOLEAN))){
			e.setCancelled(true);
			return;
		}

		int buttonId = buttonIdOf(meta.getDisplayName());
		// A name that matches no label means an ordinary backpack item, and it moves freely.
		if(buttonId == 0)
			return;

		// The click is cancelled before its type is checked, so clicks that are not left clicks
		// still cannot take a button out of the window.
		e.setCancelled(true);
		if(!e.isLeftClick())
			return;

		switch(buttonId){
		case 1:
			previousPage(player, target, e);
			break;
		case 2:
			nextPage(player, target, e);
			break;
		case 3:
			sortBackpack(player, target, e);
			break;
		case 4:
			playBreakSound(player);
			break;
		case 5:
			openTrash(player, target, e, meta);
			break;
		case 6:
			// The backpack is reopened with the colour stored on the back button itself.
			showBackpack(player, target, meta.getPersistentDataContainer().get(new NamespacedKey(plugin, "backpackColor"), PersistentDataType.INTEGER));
			break;
		case 7:
			clearTrash(player);
			break;
		}
	}

	private void previousPage(Player player, UUID target, InventoryEvent e){
		// Example: with first page 1 and current page 1, previous plays a bass note and changes
		// nothing. From page 2 it moves to page 1.
		if(getPage(player) <= backpackMenu.getFirstPage(player)){
			player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, SoundCategory.MASTER, 1.0f, 1.0f);
			return;
		}
		changePage(player, target, e, true);
	}

	private void nextPage(Player player, UUID target, InventoryEvent e){
		if(getPage(player) >= backpackMenu.getLastPage(player)){
			player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, SoundCategory.MASTER, 1.0f, 1.0f);
			return;
		}
		changePage(player, target, e, false);
	}

	/**
	 * The old page is saved before the page number moves. If that save fails, the number, the
	 * arrows and the contents all stay as they were.
	 */
	private void changePage(Player player, UUID target, InventoryEvent e, boolean previous){
		if(!saveInventory(player, target, e))
			return;
		setPage(player, getPage(player) + (previous ? -1 : 1));
		
		player.playSound(player.getLocation(), Sound.ITEM_BOOK_PAGE_TURN, SoundCategory.MASTER, 1.0f, 1.0f);
		int pageNow = getPage(player);
		int minPage = backpackMenu.getFirstPage(player);
		int maxPage = backpackMenu.getLastPage(player);
		
		// The colour comes from the clicked arrow's backpackColor entry. The cast holds because
		// changePage is only reached from onInventoryClick.
		int modelData = ((InventoryClickEvent) e).getCurrentItem().getItemMeta().getPersistentDataContainer().get(new NamespacedKey(plugin, "backpackColor"), PersistentDataType.INTEGER);
		BackpackColor color = CandleColors.colorForModelData(modelData);
		// Slot 8 is the up arrow and slot 53 the down arrow, and each is redrawn disabled at its
		// end. Example: moving from page 1 to 2 with last page 2 leaves up active and down
		// disabled. A disabled arrow keeps its label, so clicking it still reaches the bounds
		// check and its bass note.
		if(pageNow <= minPage){
			int customModelData = BackpackIcons.getCustomModelData(GuiTheme.DISABLED, color);
			backpackMenu.setItem(player, 8, new ItemStack(Material.POPPY), customModelData, "§e" + plugin.getMessage(MessageKey.backpack_button_up), "", modelData, null);
		}else{
			int customModelData = BackpackIcons.getCustomModelData(GuiTheme.UP, color);
			backpackMenu.setItem(player, 8, new ItemStack(Material.POPPY), customModelData, "§e" + plugin.getMessage(MessageKey.backpack_button_up), "", modelData, null);
		}
		
		if(pageNow >= maxPage){
			int customModelData = BackpackIcons.getCustomModelData(GuiTheme.DISABLED, color);
			backpackMenu.setItem(player, 53, new ItemStack(Material.POPPY), customModelData, "§e" + plugin.getMessage(MessageKey.backpack_button_down), "", modelData, null);
		}else{
			int customModelData = BackpackIcons.getCustomModelData(GuiTheme.DOWN, color);
			backpackMenu.setItem(player, 53, new ItemStack(Material.POPPY), customModelData, "§e" + plugin.getMessage(MessageKey.backpack_button_down), "", modelData, null);
		}

		// If loading fails, the error is reported but the page number stays advanced, and the
		// progress display still refreshes.
		try {
			plugin.storage.restoreBackpack(player, target, plugin, false);
		} catch (Exception e1) {
			reportSaveError(player, e1);
		}

		plugin.progressDisplay.showProgress(player);
	}

	private void openTrash(Player player, UUID target, InventoryEvent e, ItemMeta meta){
		if(!saveInventory(player, target, e))
			return;
		
		player.playSound(player.getLocation(), Sound.BLOCK_SNIFFER_EGG_PLOP, 1f, 0f);
		// The page is switched to the trash page before the window is rebuilt by openBackpack.
		setPage(player, BackpackPage.TRASH.getPage());
		if(VerificationManager.pendingPlayers.contains(player.getName()))
			VerificationManager.pendingPlayers.remove(player.getName());
		
		// A running task must be registered for this player. It is cancelled and dropped before
		// the top inventory is cleared and reopened.
		backpackMenu.runningTasks.get(player.getPlayer()).cancel();
		backpackMenu.runningTasks.remove(player.getPlayer());
		
		InventoryReflection.getTopInventory(e).clear();
		
		int modelData = meta.getPersistentDataContainer().get(new NamespacedKey(plugin, "backpackColor"), PersistentDataType.INTEGER);
		backpackMenu.openBackpack(plugin, player, target, modelData);
	}

	private void showBackpack(Player player, UUID target, int modelData){
		player.closeInventory();
		backpackMenu.openBackpack(plugin, player, target, modelData);
	}

	private void clearTrash(Player player){
		// Empties the ten trash slots 20–24 and 29–33, which are two rows of five in the middle
		// columns of the nine-wide grid. Button slots are left as they are.
		for(int i = 20; i < 25; i++)
			InventoryReflection.setOpenInventoryItem(player, i, null);
		for(int i = 29; i < 34; i++)
			InventoryReflection.setOpenInventoryItem(player, i, null);
		
		player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_SPLASH_HIGH_SPEED, 1f, 1f);
	}

	private void sortBackpack(Player player, UUID target, InventoryEvent e){
		try {
			plugin.itemSorter.mergeBackpack(player, target, plugin, e);
		} catch (Exception e1) {
			// On failure the warning is logged and the player told, and no brushing sound plays.
			plugin.logger.warning("Error while sorting backpack");
			plugin.logger.warning(e1.getMessage());
			player.sendMessage(plugin.getPrefix(SenderType.ingame) + plugin.getMessage(MessageKey.error_while_sorting_backpack));
			return;
		}
		player.playSound(player.getLocation(), Sound.ITEM_BRUSH_BRUSHING_GENERIC, 1f, 1f);
	}

	private void playBreakSound(Player player){
		player.playSound(player.getLocation(), Sound.ENTITY_ITEM_BREAK, 1f, 1f);
	}

	private int buttonIdOf(String name){
		// Labels are compared with their colour prefix: yellow for most buttons, red for clear.
		// The trash test uses contains, so a trash name with extra text around its label still
		// matches. Tests run in order, and the first match wins.
		if(name.equals("§e" + plugin.getMessage(MessageKey.backpack_button_up)))
			return 1;
		else if(name.equals("§e" + plugin.getMessage(MessageKey.backpack_button_down)))
			return 2;
		else if(name.equals("§e" + plugin.getMessage(MessageKey.backpack_button_sort)))
			return 3;
		else if(name.equals("§e" + plugin.getMessage(MessageKey.backpack_button_menu)))
			return 4;
		else if(name.contains("§e" + plugin.getMessage(MessageKey.backpack_button_trash)))
			return 5;
		else if(name.equals("§e" + plugin.getMessage(MessageKey.backpack_button_back)))
			return 6;
		else if(name.equals("§c" + plugin.getMessage(MessageKey.backpack_button_clear)))
			return 7;
		return 0;
	}

	// false when the page could not be saved: the window stays as it is
	private boolean saveInventory(Player player, UUID target, InventoryEvent e){
		try {
			plugin.storage.savePage(player, target, plugin, e);
			return true;
		} catch (Exception e1) {
			reportSaveError(player, e1);
			return false;
		}
	}

	private void reportSaveError(Player player, Exception e){
		// Saving and loading share this report, so the message does not say which of the two
		// failed.
		plugin.logger.severe("Error on save or load of " + player.getName() + " backpack inventory!");
		plugin.logger.severe(e.getMessage());
		player.sendMessage(plugin.getPrefix(SenderType.ingame) + "§cAn error occured while saving or loading your backpack inventory! Please contact server staffs and try again later!");
	}
}
