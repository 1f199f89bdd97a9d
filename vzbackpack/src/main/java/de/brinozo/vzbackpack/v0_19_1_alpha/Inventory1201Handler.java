/*
 * Implements WindowOpener for 1.20 R1 servers: createInventory builds a CraftInventoryCustom with
 * no holder, and renameBackpack changes the title a player sees by sending that player's
 * connection a new open-window packet built from server-internal types.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.network.protocol.game.PacketPlayOutOpenWindow;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.inventory.Containers;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R1.inventory.CraftInventoryCustom;
import org.bukkit.craftbukkit.v1_20_R1.util.CraftChatMessage;
import org.bukkit.inventory.Inventory;

public class Inventory1201Handler implements WindowOpener {
    @Override
    public Inventory createInventory(int size, Component title) {
        return new CraftInventoryCustom(null, size, title);
    }

    @Override
    public void renameBackpack(UUID playerId, Component title) {
        CraftPlayer player = (CraftPlayer) Bukkit.getPlayer(playerId);
        // An unknown or offline UUID gives null, and the cast keeps it null, so nothing is sent.
        if (player == null) return;
        EntityPlayer handle = player.getHandle();
        // The Adventure title goes through JSON because CraftChatMessage.fromJSON builds the
        // server's own chat type from it.
        String json = GsonComponentSerializer.gson().serialize(title);
        // Re-send the open window packet for the current container with the new title
        PacketPlayOutOpenWindow window = new PacketPlayOutOpenWindow(handle.bR.j, Containers.f, CraftChatMessage.fromJSON(json));
        handle.c.a(window, null);
    }
}
