/*
 * Changes the title of the window a player has open by sending that player a new open-window
 * packet for their current container. The Adventure title is serialised to JSON and turned back
 * into a server chat component by CraftChatMessage. createInventory builds nothing and returns
 * null.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.network.protocol.game.PacketPlayOutOpenWindow;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.inventory.Containers;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R3.util.CraftChatMessage;
import org.bukkit.inventory.Inventory;

public class WindowOpenerV1_20_R3 implements WindowOpener {

    @Override
    public Inventory createInventory(int size, Component title) {
        return null;
    }

    @Override
    public void renameBackpack(UUID uuid, Component newName) {
        CraftPlayer craftPlayer = (CraftPlayer) Bukkit.getPlayer(uuid);
        // Bukkit.getPlayer gives null for a player who is not online, and then nothing is sent.
        if (craftPlayer == null) return;
        EntityPlayer handle = craftPlayer.getHandle();
        // Going through JSON carries the colours and decorations of the Component over to the new
        // title.
        String json = GsonComponentSerializer.gson().serialize(newName);
        // Re-send the open window packet for the current container with the new title
        PacketPlayOutOpenWindow packetOpenWindow = new PacketPlayOutOpenWindow(handle.bS.j, Containers.f, CraftChatMessage.fromJSON(json));
        handle.c.b(packetOpenWindow);
    }
}
