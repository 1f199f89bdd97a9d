/*
 * Retitles an open backpack window for a player. renameBackpack looks up the online player and
 * converts the Adventure title to JSON, then to a chat message. It then sends an open-window
 * packet built from the player's handle, so the client shows the new title. An offline player is
 * skipped.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.network.protocol.game.PacketPlayOutOpenWindow;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.inventory.Containers;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R2.util.CraftChatMessage;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class LegacyInventoryOpener implements WindowOpener {
	@Override
	public Inventory createInventory(int size, Component component) {
		return null;
	}

	@Override
	@SuppressWarnings("resource")
	public void renameBackpack(UUID playerId, Component title) {
		Player player = Bukkit.getPlayer(playerId);
		if (player == null)
			return;

		EntityPlayer serverPlayer = ((CraftPlayer) player).getHandle();
		// The title goes through JSON because the packet needs a chat message, not an Adventure
		// component.
		String displayName = GsonComponentSerializer.gson().serialize(title);
		PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(serverPlayer.bS.j, Containers.f,
				CraftChatMessage.fromJSON(displayName));
		serverPlayer.c.b(packet);
	}
}
