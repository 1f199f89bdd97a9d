/*
 * Handles right-clicks and hits on item frames that are invisible, carry an "owneruuid" string tag
 * and hold a backpack candle. A right-click without sneaking opens the backpack for its owner, or,
 * for anyone else, starts a verification request to the owner if the owner is online. A sneaking
 * right-click is let through to normal handling. A sneaking hit turns the frame back into a
 * backpack item in the hitter's inventory, after permission and location checks. A plain hit only
 * reports who owns the frame. plugin and backpackMenu come from PlayerPages, and registerListeners
 * must be called before either handler receives events.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.util.ArrayList;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.NamespacedKey;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

@SuppressWarnings({"unused"})
public class BackpackFrameListener extends de.brinozo.vzbackpack.core.PlayerPages implements Listener {

	/**
	 * A Listener for ItemFrames with Backpacks.
	 * @param vzbackpack vzbackpack
	 */
    public BackpackFrameListener(vzBackpack vzbackpack) {
		super(vzbackpack);
	}

	private final ArrayList<String> recentOwners = new ArrayList<>();

	// Registers this instance with the server's plugin manager; until this runs, neither handler
	// fires.
	public void registerListeners() {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onPlayerInteractEntity(PlayerInteractEntityEvent playerInteractEntityEvent) {

		Player player = playerInteractEntityEvent.getPlayer();

		if(!(playerInteractEntityEvent.getRightClicked() instanceof ItemFrame itemFrame)) {
			return;
		}

		// Only invisible frames are treated as backpack frames; visible ones keep the usual
		// behaviour.
		if(itemFrame.isVisible()) {
			return;
		}

		if(!itemFrame.getPersistentDataContainer().has(new NamespacedKey(this.plugin, "owneruuid"), PersistentDataType.STRING)) {
			return;
		}

		// Cancelled before the hand check, so the interaction event for either hand leaves the
		// frame unchanged. Only the main-hand event continues past the next check.
		playerInteractEntityEvent.setCancelled(true);

		if(playerInteractEntityEvent.getHand() != EquipmentSlot.HAND) {
			return;
		}

		ItemStack itemStack = itemFrame.getItem();

		// A tagged frame holding some other item stays cancelled, and nothing else happens.
		if(!CandleColors.isBackpackCandle(itemStack)) {
			return;
		}

		ItemMeta itemMeta = itemStack.getItemMeta();

		// The candle item must carry its own owneruuid tag, but the owner used below is read from
		// the frame's tag.
		if(itemMeta.getPersistentDataContainer().get(new NamespacedKey(this.plugin, "owneruuid"), PersistentDataType.STRING) == null) {
			return;
		}

		// UUID.fromString throws IllegalArgumentException if the stored string is not a valid
		// UUID.
		UUID ownerID = UUID.fromString(itemFrame.getPersistentDataContainer().get(new NamespacedKey(this.plugin, "owneruuid"), PersistentDataType.STRING));

		// Whether the clicking player owns the backpack.
		boolean isOwner = player.getUniqueId().equals(ownerID);

		// The location checker is consulted only when enabled, and it uses canUse here (canBuild
		// is used for breaking). The message differs for owners and other players.
		if(this.plugin.getLocationChecker().isEnabled() && !this.plugin.getLocationChecker().canUse(player, playerInteractEntityEvent.getRightClicked().getLocation())) {
			if(isOwner) {
				player.sendMessage(this.plugin.getPrefix(SenderType.ingame) + ChatColor.RED + this.plugin.getMessage(MessageKey.no_permission_use));
			} else {
				player.sendMessage(this.plugin.getPrefix(SenderType.ingame) + ChatColor.RED + this.plugin.getMessage(MessageKey.no_permission_use_other));
			}

			playerInteractEntityEvent.setCancelled(true);
			return;
		}

		// Only non-sneaking clicks act on the backpack; sneaking clicks reach the else branch
		// further down.
		if(!player.isSneaking()) {
			if(isOwner) {
				if(player.hasPermission("vzbackpack.use")) {
					// The candle's custom model data is passed on, so the backpack opened depends
					// on the model value of the framed item.
					this.backpackMenu.openBackpack(this.plugin, player, ownerID, itemMeta.getCustomModelData());
				} else {
					player.sendMessage(this.plugin.getPrefix(SenderType.ingame) + ChatColor.RED + this.plugin.getMessage(MessageKey.no_permission_use));
				}
			} else {
				if(player.hasPermission("vzbackpack.use_other")) {
					OfflinePlayer offlinePlayer = Bukkit.getOfflinePlayer(ownerID);

					// An owner who is offline cannot answer a request, so the click stops here
					// with a message naming the owner.
					if(!offlinePlayer.isOnline()) {
						player.sendMessage(this.plugin.getPrefix(SenderType.ingame) + ChatColor.RED + this.plugin.getMessage(MessageKey.backpack_locked_player_offline).formatted(ChatColor.GOLD + offlinePlayer.getName() + ChatColor.RED));
						return;
					}

					// verificationCodes is keyed by the requesting player's name, so a player can
					// have only one open request at a time. A second click only repeats the
					// "already sent" message.
					if(!VerificationManager.verificationCodes.containsKey(player.getName())){ this.plugin.verificationManager.beginVerification(player, ownerID); } else { player.sendMessage(this.plugin.getPrefix(SenderType.ingame) + ChatColor.RED + this.plugin.getMessage(MessageKey.request_already_sent).formatted(ChatColor.GOLD + offlinePlayer.getName() + ChatColor.RED)); }
				} else {
					player.sendMessage(this.plugin.getPrefix(SenderType.ingame) + ChatColor.RED + this.plugin.getMessage(MessageKey.no_permission_use_other));
				}
			}
		} else {
			// Un-cancels the event that was cancelled above, so the server handles a sneaking
			// right-click normally.
			playerInteractEntityEvent.setCancelled(false);
		}

	}

	@EventHandler
	public void onEntityDamageByEntity(EntityDamageByEntityEvent entityDamageByEntityEvent) {
		if(!(entityDamageByEntityEvent.getEntity() instanceof ItemFrame itemFrame)) {
			return;
		}

		if(!itemFrame.getPersistentDataContainer().has(new NamespacedKey(this.plugin, "owneruuid"), PersistentDataType.STRING)) {
			return;
		}

		if(itemFrame.isVisible()) {
			return;
		}

		if(!CandleColors.isBackpackCandle(itemFrame.getItem())) {
			return;
		}

		// Damage from any non-player entity, such as an arrow (which is itself the damager), is
		// cancelled so the frame survives.
		if(!(entityDamageByEntityEvent.getDamager() instanceof Player player)) {
			entityDamageByEntityEvent.setCancelled( true);
			return;
		}

		UUID ownerUUID = UUID.fromString(itemFrame.getPersistentDataContainer().get(new NamespacedKey(this.plugin, "owneruuid"), PersistentDataType.STRING));
		OfflinePlayer owner = Bukkit.getOfflinePlayer(ownerUUID);

		if(owner == null) {
			return;
		}

		// A sneaking hit picks the frame up. The two permission checks below split the owner's
		// case ("break") from other players' ("break_other").
		if(player.isSneaking()) {
			if(!player.hasPermission("vzbackpack.break") && ownerUUID.equals(player.getUniqueId())) {
				player.sendMessage(this.plugin.getPrefix(SenderType.ingame) + ChatColor.RED + this.plugin.getMessage(MessageKey.no_permission_break));
				entityDamageByEntityEvent.setCancelled(true);
				return;
			}

			if(!player.hasPermission("vzbackpack.break_other") && !ownerUUID.equals(player.getUniqueId())) {
				player.sendMessage(this.plugin.getPrefix(SenderType.ingame) + ChatColor.RED + this.plugin.getMessage(MessageKey.no_permission_break_other));
				entityDamageByEntityEvent.setCancelled(true);
				return;
			}

			// Breaking is gated by canBuild at the frame's location, not canUse.
			if(this.plugin.getLocationChecker().isEnabled() && !this.plugin.getLocationChecker().canBuild(player, itemFrame.getLocation())) {
				if(ownerUUID.equals(player.getUniqueId())) {
					player.sendMessage(this.plugin.getPrefix(SenderType.ingame) + ChatColor.RED + this.plugin.getMessage(MessageKey.no_permission_break));
				} else {
					player.sendMessage(this.plugin.getPrefix(SenderType.ingame) + ChatColor.RED + this.plugin.getMessage(MessageKey.no_permission_break_other));
				}

				entityDamageByEntityEvent.setCancelled(true);
				return;
			}

			// A fresh backpack item is built from the framed item's custom model data plus the
			// owner's name and UUID.
			ItemStack itemStack = BackpackItemFactory.createBackpackItem(itemFrame.getItem().getItemMeta().getCustomModelData(), owner.getName(), owner.getUniqueId(), false);

			// The frame entity is removed directly, and the event is left uncancelled.
			entityDamageByEntityEvent.getEntity().remove();
			player.playSound(player.getLocation(), Sound.ENTITY_ITEM_PICKUP, 1, 1);
			player.getInventory().addItem(itemStack);
			this.recentOwners.clear();
		} else {
			// A non-sneaking hit only names the owner, and cancels so the frame is not damaged.
			player.sendMessage(this.plugin.getPrefix(SenderType.ingame) + ChatColor.GREEN + this.plugin.getMessage(MessageKey.text_owned_by).formatted(ChatColor.GOLD + owner.getName() + ChatColor.GREEN));
			entityDamageByEntityEvent.setCancelled(true);
		}

	}

}
