/*
 * Shows a one-page book of MiniMessage text to a player. On Paper-based servers it builds an
 * Adventure Book and opens it through the player's Audience. On other servers it builds a
 * WRITTEN_BOOK item titled and authored vzBackpack and opens that. getResourcePackMessage
 * assembles one such page from localized messages and two clickable links.
 */
package de.brinozo.vzbackpack.v0_19_3_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;
import de.brinozo.vzbackpack.v0_19_1_alpha.MessageKey;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.inventory.Book;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.bungeecord.BungeeComponentSerializer;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BookMeta;

public class BookUtils {

	/**
	 * Read once when the class is initialized, so every method uses the instance getInstance
	 * returned at that moment.
	 */
	private static final vzBackpack plugin = vzBackpack.getInstance();

	public static void openBook(Player player, String content) {
		if(plugin.isPaperBased()) {
			Audience.audience(player).openBook(Book.builder()
					.title(Component.text("vzBackpack"))
					.author(Component.text("vzBackpack"))
					.addPage(MiniMessage.miniMessage().deserialize(content)));
		} else {
			player.openBook(createBookItem(content));
		}
	}

	private static ItemStack createBookItem(String content) {
		ItemStack book = new ItemStack(Material.WRITTEN_BOOK);

		BookMeta bookMeta = (BookMeta) book.getItemMeta();
		bookMeta.setTitle("vzBackpack");
		bookMeta.setAuthor("vzBackpack");

		// Spigot's BookMeta takes pages as BungeeCord components, so the MiniMessage text is
		// parsed to an Adventure component first and then serialized into that form.
		bookMeta.spigot().addPage(BungeeComponentSerializer.get().serialize(MiniMessage.miniMessage().deserialize(content)));
		book.setItemMeta(bookMeta);
		return book;
	}

	/**
	 * Each getMessage result is spliced in raw, so any MiniMessage tags inside a translation are
	 * parsed too; newline tags space out the notice, the hint and the two hover-and-click links.
	 */
	public static String getResourcePackMessage() {
		return "<#000000>vz<gradient:#ff3757:#ff839f>Backpack</gradient><#000000> - <#8010e3> "+plugin.getMessage(MessageKey.notice)+"<newline><newline><#000000>" +
				plugin.getMessage(MessageKey.resourcepack_not_loaded)+"<newline>" +
				plugin.getMessage(MessageKey.resourcepack_not_loaded_tip) +
				"<newline><newline><newline><newline><hover:show_text:'<#ff7842>Click here to open the page!'><#7289da><click:open_url:'https://docs.plugin-author.example/'>➡ "+plugin.getMessage(MessageKey.resourcepack_view_docs)+"</click></hover>" +
				"<newline><newline><hover:show_text:'<#ff7842>Click here to open the invite url!'><#7289da><click:open_url:'https://discord.plugin-author.example/'>➡ "+plugin.getMessage(MessageKey.resourcepack_get_support)+"</click></hover>";

	}
}
