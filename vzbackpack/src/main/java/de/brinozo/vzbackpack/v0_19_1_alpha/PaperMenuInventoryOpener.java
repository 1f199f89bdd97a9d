package de.brinozo.vzbackpack.v0_19_1_alpha;

import io.papermc.paper.adventure.PaperAdventure;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventoryCustom;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Creates backpack inventories and retitles them on Paper. createInventory makes a holderless
 * custom inventory of the given size and title. renameBackpack converts the Adventure title to a
 * vanilla component and sends a 9x6 open-screen packet with the player's current container id
 * through connection.send, so the open window shows the new title.
 */
public class PaperMenuInventoryOpener implements WindowOpener {
	@Override
	public Inventory createInventory(int size, Component title) {
		return new CraftInventoryCustom(null, size, title);
	}

	@Override
	@SuppressWarnings("resource")
	public void renameBackpack(UUID playerId, Component title) {
		Player player = Bukkit.getPlayer(playerId);
		// An offline player gets no packet, and the call returns quietly.
		if (player == null)
			return;

		ServerPlayer serverPlayer = ((CraftPlayer) player).getHandle();
		net.minecraft.network.chat.Component displayName = PaperAdventure.asVanilla(title);
		// Reusing the current container id ties the new screen to the menu the player already has
		// open.
		ClientboundOpenScreenPacket packet = new ClientboundOpenScreenPacket(serverPlayer.containerMenu.containerId, MenuType.GENERIC_9x6, displayName);
		serverPlayer.connection.send(packet);
	}
}
