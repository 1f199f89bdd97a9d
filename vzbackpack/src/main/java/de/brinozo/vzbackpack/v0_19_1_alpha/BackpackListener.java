/*
 * Handles the player actions that involve backpack candles. onPlayerInteract passes right-clicks
 * with either hand to handleBackpackInteract, along with the item in that hand. That method
 * refuses Shopkeepers-flagged items. A sneaking right-click on a block places the backpack as an
 * invisible item frame on top of that block. A normal right-click opens the player's own backpack
 * on page 1, or starts a verification request to open someone else's. onBlockPlace stops blocks
 * from being placed onto a column that a backpack frame occupies. getFrameRotation turns the
 * player's yaw into the frame's rotation.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Rotation;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MainHand;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class BackpackListener extends PlayerPages implements Listener {
	public BackpackListener(vzBackpack plugin) {
		super(plugin);
	}

	public void registerListeners() {
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	/**
	 * Returns false when the item is not a backpack, is flagged for Shopkeepers, or the world
	 * lookup fails, and true otherwise; onPlayerInteract ignores the result.
	 */
	private boolean handleBackpackInteract(PlayerInteractEvent event, ItemStack item) {
		if (!CandleColors.isBackpackCandle(item))
			return false;
		Player p = event.getPlayer();
		ItemMeta meta = item.getItemMeta();
		// Shopkeepers integration
		if (meta.getPersistentDataContainer().has(new NamespacedKey(plugin, "isShopkeepers"),
				PersistentDataType.BOOLEAN)) {
			// A Shopkeepers item is refused and the event cancelled, so it can be neither placed
			// nor opened.
			p.sendMessage(plugin.getPrefix(SenderType.ingame) + "\u00a7c"
					+ plugin.getMessage(MessageKey.text_shopkeepers_item));
			event.setCancelled(true);
			return false;
		}
		// Placement needs a sneaking right-click on a block, and checks run in order: the place
		// permission, then the hand, then the optional location checker, then free space.
		if (event.getAction() == Action.RIGHT_CLICK_BLOCK && p.isSneaking()) {
			if (!p.hasPermission("vzbackpack.place")) {
				p.sendMessage(plugin.getPrefix(SenderType.ingame) + "\u00a7c"
						+ plugin.getMessage(MessageKey.no_permission_place));
				event.setCancelled(true);
				return true;
			}
			if (event.getHand() == EquipmentSlot.OFF_HAND) {
				// The message names the main hand so the player knows which hand to use; for a
				// right-handed player it inserts text_right.
				boolean mainHand = p.getMainHand().equals(MainHand.RIGHT);
				p.sendMessage(plugin.getPrefix(SenderType.ingame) + "\u00a7c"
						+ (plugin.getMessage(MessageKey.backpack_place_other_hand).formatted(mainHand
								? plugin.getMessage(MessageKey.text_right)
								: plugin.getMessage(MessageKey.text_left))));
				event.setCancelled(true);
				return true;
			}
			// Manage Plugin Support
			if (plugin.getLocationChecker().isEnabled()) {
				if (!plugin.getLocationChecker().canBuild(p, event.getClickedBlock().getLocation())) {
					p.sendMessage(plugin.getPrefix(SenderType.ingame) + "\u00a7c"
							+ plugin.getMessage(MessageKey.no_permission_place));
					event.setCancelled(true);
					return true;
				}
			}
			World world = Bukkit.getWorld(p.getWorld().getUID());
			// A missing world aborts without cancelling the event or sending a message.
			if (world == null) {
				return false;
			}
			Location loc = event.getClickedBlock().getLocation().add(0, 1, 0);
			List<Entity> nearby = (List<Entity>) loc.getWorld().getNearbyEntities(loc, 1, 1, 1);
			// The block above the clicked one must be air, and the string form of the entities
			// within one block of it must not contain an item frame; otherwise the player gets the
			// no-space message.
			if (event.getClickedBlock().getLocation().add(0, 1, 0).getBlock().getType() == Material.AIR
					&& !nearby.toString().contains("CraftItemFrame")) {
				ItemFrame frame = (ItemFrame) world.spawnEntity(event.getClickedBlock().getLocation().add(0, 1, 0),
						EntityType.ITEM_FRAME);
				// The frame faces up and is invisible, so only the candle shows on top of the
				// block.
				frame.setFacingDirection(BlockFace.UP, true);
				frame.setVisible(false);
				// The owner UUID is copied from the item onto the frame, so the placed backpack
				// keeps its owner.
				frame.getPersistentDataContainer().set(new NamespacedKey(plugin, "owneruuid"), PersistentDataType.STRING,
						meta.getPersistentDataContainer().get(new NamespacedKey(plugin, "owneruuid"),
								PersistentDataType.STRING));
				// The display name is cleared before the item goes into the frame.
				meta.setDisplayName(null);
				item.setItemMeta(meta);
				frame.setItem(item);
				frame.setRotation(getFrameRotation(p));

				// Force chunk refresh
				Chunk chunk = p.getWorld().getChunkAt(p.getLocation());
				world.refreshChunk(chunk.getX(), chunk.getZ());
				// Setting the amount to zero removes the backpack from the player's hand once it
				// is placed.
				item.setAmount(0);
				event.setCancelled(true);
				return true;
			}
			p.sendMessage(plugin.getPrefix(SenderType.ingame) + "\u00a7c"
					+ plugin.getMessage(MessageKey.backpack_no_space));
			event.setCancelled(true);
			return true;
		}
		// Check if the held backpack belongs to the Player
		if (p.getUniqueId().toString().equals(meta.getPersistentDataContainer().get(new NamespacedKey(plugin, "owneruuid"), PersistentDataType.STRING))) {
			// The page is reset to 1, so the player's own backpack always opens on its first page.
			setPage(p, 1);
			// Check if the Player has permission to use a backpack
			if (p.hasPermission("vzbackpack.use")) {
				updateCustomModelData(p, item);
				backpackMenu.openBackpack(plugin, p, p.getUniqueId(), meta.getCustomModelData());
			} else {
				p.sendMessage(plugin.getPrefix(SenderType.ingame) + "\u00a7c"
						+ plugin.getMessage(MessageKey.no_permission_use));
			}
			// Only off-hand use is cancelled here; a main-hand open leaves the event running.
			if (event.getHand() == EquipmentSlot.OFF_HAND) {
				event.setCancelled(true);
			}
			return true;
		}

		// Opening other players' backpacks
		UUID backpackOwner = UUID.fromString(item.getItemMeta().getPersistentDataContainer()
				.get(new NamespacedKey(plugin, "owneruuid"), PersistentDataType.STRING));
		// Using someone else's backpack is always cancelled, whatever the permission or
		// verification outcome.
		event.setCancelled(true);
		if (!p.hasPermission("vzbackpack.use_other")) {
			p.sendMessage(plugin.getPrefix(SenderType.ingame) + "\u00a7c"
					+ plugin.getMessage(MessageKey.no_permission_use_other));
			return true;
		}

		Player owner = Bukkit.getPlayer(backpackOwner);
		if (owner != null) {
			// Pending verification codes are keyed by the requester's name, so a second request is
			// refused while one is outstanding.
			if (!VerificationManager.verificationCodes.containsKey(p.getName())) {
				plugin.verificationManager.beginVerification(p, backpackOwner);
			} else {
				p.sendMessage(plugin.getPrefix(SenderType.ingame) + "\u00a7c"
						+ plugin.getMessage(MessageKey.request_already_sent).formatted("\u00a76" + owner.getName() + "\u00a7c"));
			}
		} else {
			// The owner's name is taken from the display name with "Backpack from " removed; for
			// example, "Backpack from Steve" becomes "Steve".
			p.sendMessage(plugin.getPrefix(SenderType.ingame) + "\u00a7c"
					+ plugin.getMessage(MessageKey.backpack_locked_player_offline).formatted("\u00a76"
							+ item.getItemMeta().getDisplayName().replace("Backpack from ", "") + "\u00a7c"));
		}
		return true;
	}

	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		Player p = event.getPlayer();
		// Check if Player Clicked a Block or a Air Block
		if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
			if (event.getHand() == EquipmentSlot.HAND) {
				// Player right-clicked with their main hand, let's see if they
				// held a vzbackpack
				handleBackpackInteract(event, p.getInventory().getItemInMainHand());
			} else if (event.getHand() == EquipmentSlot.OFF_HAND) {
				// Player right-clicked with their off-hand, let's see if they
				// held a vzbackpack
				handleBackpackInteract(event, p.getInventory().getItemInOffHand());
			}
		}
	}

	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event) {
		Player p = event.getPlayer();
		Location location = event.getBlockPlaced().getLocation();
		// Collects the entities in a two-block box around the placed block.
		List<Entity> nearby = (List<Entity>) location.getWorld().getNearbyEntities(location, 2, 2, 2);
		try {
			for (Entity e : nearby) {
				// Matches an entity centred on the placed block's column by X and Z only, with Y
				// ignored. For example, a block at x=10, z=-4 matches an entity at 10.5, -3.5.
				if (e.getLocation().getZ() - 0.5 == location.getZ() && e.getLocation().getX() - 0.5 == location.getX()) {
					// The candle-frame and "vzbackpack" test runs on the string form of the whole
					// nearby list, not on the matched entity alone.
					if (nearby.toString().contains("CraftItemFrame{item=ItemStack{CANDLE x 1")
							&& nearby.toString().contains("vzbackpack")) {
						p.sendMessage(plugin.getPrefix(SenderType.ingame) + "\u00a7c"
								+ plugin.getMessage(MessageKey.backpack_obstructed));
						p.playSound(p.getLocation(), Sound.ITEM_GOAT_HORN_SOUND_7, SoundCategory.MASTER, 10f, 1f);
						event.setCancelled(true);
					}
				}
			}
		} catch (IndexOutOfBoundsException ex) {
			// The exception is only logged, and only in debug mode; placement then goes ahead.
			if (plugin.isDebug())
				plugin.logger.warning("Got IndexOutOfBoundsException on BlockPlaceEvent - Entities");
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (event.getCurrentItem() == null || !event.getCurrentItem().hasItemMeta()) {
			return;
		}
		Player whoClicked = ((Player) event.getWhoClicked());
		
	}

	@SuppressWarnings("deprecation")
	private Rotation getFrameRotation(Player player) {
		// Brings the yaw into the range 0 to 360, then adds 180, so dividing by 45 gives 4 to 11.
		// Mod 8 turns that into a Rotation index. For example, yaw -90 becomes 270, then 450, then
		// 10, and 10 mod 8 gives index 2.
		double yaw = player.getLocation().getYaw() % 360.0;
		if (yaw < 0) {
			yaw += 360;
		}
		yaw += 180;
		int rotationAmount = (int) yaw / 45;
		// NOTE: Rotation enum consts are sorted numerically
		return Rotation.values()[Math.floorMod(rotationAmount, Rotation.values().length)];
	}

	/**
	 * Rewrites the custom model data so the backpack model matches the hand side from
	 * BackpackVisibility. With no side it leaves the item as it is. An unknown colour is logged
	 * and also leaves the item as it is. The meta is written back only when the value changes.
	 */
	private void updateCustomModelData(Player player, ItemStack backpackItem) {
		HandSide handSide = BackpackVisibility.getVisibility(player);
		if (handSide == null) {
			return;
		}
		ItemMeta meta = backpackItem.getItemMeta();
		int oldCmd = meta.getCustomModelData();
		BackpackColor backpackColor = CandleColors.colorForModelData(oldCmd);
		if (backpackColor == null) {
			plugin.logger.severe(plugin.getPrefix(SenderType.console) + "Unknown backpack color: " + oldCmd);
			return;
		}
		int cmd = backpackColor.getCustomModelData(handSide);
		if (oldCmd == cmd) {
			return;
		}
		meta.setCustomModelData(cmd);
		backpackItem.setItemMeta(meta);
	}
}
