/*
 * Changes the title of a player's open backpack window by sending an open-screen packet straight
 * to the client. The title is serialized from an Adventure Component to JSON, then rebuilt by
 * CraftChatMessage. The packet is sent on the player's connection.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.util.CraftChatMessage;
import org.bukkit.inventory.Inventory;

public class InventoryWindowOpener implements WindowOpener {


    @Override
    public Inventory createInventory(int size, Component component) {
        return null;
    }

    @Override
    public void renameBackpack(UUID uuid, Component name) {

        // An unknown or offline UUID gives null, which the cast lets through; the method then
        // returns without sending anything.
        CraftPlayer player = (CraftPlayer) Bukkit.getPlayer(uuid);

        if (player == null)
            return;
        ServerPlayer entityPlayer = player.getHandle();
        String json = GsonComponentSerializer.gson().serialize(name);
        // The packet reuses the id of the menu the player currently has open, with a 9x6 generic
        // menu type. This makes it target the existing window rather than a new server-side menu.
        ClientboundOpenScreenPacket openWindow = new ClientboundOpenScreenPacket(entityPlayer.containerMenu.containerId, MenuType.GENERIC_9x6, CraftChatMessage.fromJSON(json));
        entityPlayer.connection.sendPacket(openWindow);
    }

}
