/*
 * Sends an online player an open-window packet, built against the v1_20_R4 server classes, whose
 * title is the given Adventure component.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.network.protocol.game.PacketPlayOutOpenWindow;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.inventory.Containers;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R4.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R4.util.CraftChatMessage;
import org.bukkit.inventory.Inventory;

public class WindowOpenerV1_20_R4 implements WindowOpener {

	@Override
	public Inventory createInventory(int size, Component component) {
		return null;
	}
	
	@Override
	public void renameBackpack(UUID playerId, Component name) {
		CraftPlayer craftPlayer = (CraftPlayer) Bukkit.getPlayer(playerId);
		// Bukkit.getPlayer returns null for a player who is not online, and then nothing is sent.
		if(craftPlayer == null) return;

		EntityPlayer entityPlayer = craftPlayer.getHandle();

		// Round-tripping through JSON converts the Adventure component into the server's chat
		// component type that the packet needs.
		String jsonName = GsonComponentSerializer.gson().serialize(name);
		PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(entityPlayer.cb.j, Containers.f, CraftChatMessage.fromJSON(jsonName));
		entityPlayer.c.b(packet);
	}

}
