/*
 * Creates custom inventories and retitles a player's open backpack by building an open-window
 * packet that carries the new title. The player is looked up by UUID on each call, and nothing is
 * kept between calls.
 */
package de.brinozo.vzbackpack.v0_19_3_alpha;

import de.brinozo.vzbackpack.v0_19_1_alpha.WindowOpener;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.network.protocol.game.PacketPlayOutOpenWindow;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.inventory.Containers;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R2.inventory.CraftInventoryCustom;
import org.bukkit.craftbukkit.v1_20_R2.util.CraftChatMessage;
import org.bukkit.inventory.Inventory;

public class LegacyMenuOpener implements WindowOpener {
    @Override
    public Inventory createInventory(int size, Component title) {
        // The null argument gives the inventory no owning holder.
        return new CraftInventoryCustom(null, size, title);
    }

    @Override
    public void renameBackpack(UUID playerId, Component title) {
        var player = (CraftPlayer) Bukkit.getPlayer(playerId);
        // Casting null yields null, so an offline or unknown UUID reaches this check and returns
        // without sending anything.
        if (player == null) {
            return;
        }
        EntityPlayer handle = player.getHandle();
        // The Adventure title is serialized to JSON and parsed back by CraftChatMessage, because
        // the packet takes the server's own chat component type rather than an Adventure one.
        String json = GsonComponentSerializer.gson().serialize(title);
        // Re-send the open-screen packet for the current container so the client shows the new title
        PacketPlayOutOpenWindow window = new PacketPlayOutOpenWindow(
            handle.bS.j,
            Containers.f,
            CraftChatMessage.fromJSON(json)
        );
        handle.c.b(window);
    }
}
