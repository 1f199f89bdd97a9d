/*
 * Handles clicks in the language menu by ignoring anything outside it and blocking the click. Only
 * a marked banner entry is accepted, and it switches the plugin-wide locale to the language named
 * on the banner before the player gets a confirmation.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * A listener which handles Click events in the language menu.
 *
 */
public class LanguageMenuListener extends BackpackClickListener {

	public LanguageMenuListener(vzBackpack plugin) {
		super(plugin);
	}

	/**
	 * Handle an InventoryClickEvent for the language menu. <br>
	 * The player has to have the <code>vzbackpack.lang</code> permission for a language to be selected
	 *
	 * @param e the click event
	 */
	@EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
		final Player p = getClickingPlayer(e);
		if (!hasPage(p) || getPage(p) != BackpackPage.LANGUAGE.getPage()) {
			return;
		}

		if (!isInventoryOpen(p, "§9" + plugin.getMessage(MessageKey.inventory_language))) {
			return;
		}

		// Cancelling before the item and permission checks stops items from being moved in this
		// menu, even when the click leads nowhere.
		e.setCancelled(true);
		ItemStack clickedItem = e.getCurrentItem();

		if (clickedItem == null)
			return;

		if (!p.hasPermission("vzbackpack.lang")) {
			return;
		}

		// Only a white banner with custom model data 1 counts as a language entry; other items are
		// ignored without a sound.
		if (clickedItem.getType() != Material.WHITE_BANNER || !clickedItem.hasItemMeta()
		|| !clickedItem.getItemMeta().hasCustomModelData() || clickedItem.getItemMeta().getCustomModelData() != 1) {
			return;
		}

		if (!clickedItem.getItemMeta().getDisplayName().startsWith("§c")) {
			p.playSound(p.getLocation(), Sound.ENTITY_ITEM_BREAK, 1, 1);
			return;
		}

        p.closeInventory();
		Language currlang = plugin.languageManager.locale;
        // The name comes from the second lore line with §8 stripped, and it throws when there are
        // fewer than two lore lines or the name is not a Language constant.
        Language newlang = Language.valueOf(clickedItem.getItemMeta().getLore().get(1).replace("§8", ""));
		// Both branches set the same locale. The suffix is recomputed only when the old or new
		// language is zh_Hant, zh_Hans or ko_KR, passing true for version numbers up to 1204.
		if (!newlang.equals(Language.zh_Hant) && !currlang.equals(Language.zh_Hant) && !newlang.equals(Language.zh_Hans) && !currlang.equals(Language.zh_Hans) && !newlang.equals(Language.ko_KR) && !currlang.equals(Language.ko_KR)) {
            plugin.languageManager.locale = newlang;
            plugin.languageManager.setLanguage(plugin.languageManager.locale, p);
		} else {
			plugin.languageManager.locale = newlang;
			plugin.languageManager.setLanguage(plugin.languageManager.locale, p);
			plugin.setLanguageSuffix(VersionInfo.getVersionNumber() <= 1204);
		}
		p.sendMessage(plugin.getPrefix(SenderType.ingame) + "§a" + plugin.getMessage(MessageKey.language_change).formatted(plugin.languageManager.getLocaleDisplayName()));
    }
}
