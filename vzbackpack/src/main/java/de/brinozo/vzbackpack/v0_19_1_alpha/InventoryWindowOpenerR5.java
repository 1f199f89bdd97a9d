/*
 * Does the same window retitling as InventoryWindowOpener through the CraftBukkit v1_21_R5
 * classes. The player is looked up by UUID, the Component is serialized to JSON and rebuilt by
 * CraftChatMessage. The open-window packet is then sent on the player's handle.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.network.protocol.game.PacketPlayOutOpenWindow;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.inventory.Containers;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_21_R5.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_21_R5.util.CraftChatMessage;
import org.bukkit.inventory.Inventory;

public class InventoryWindowOpenerR5 implements WindowOpener {


    @Override
    public Inventory createInventory(int size, Component component) {
        return null;
    }

    @Override
    public void renameBackpack(UUID uuid, Component name) {

        CraftPlayer player = (CraftPlayer) Bukkit.getPlayer(uuid);

        // Returns quietly when no online player has this UUID.
        if (player == null)
            return;
        EntityPlayer entityPlayer = player.getHandle();
        String json = GsonComponentSerializer.gson().serialize(name);
        // Built from the player's current container and a fixed menu type, so the packet addresses
        // the window already open.
        PacketPlayOutOpenWindow openWindow = new PacketPlayOutOpenWindow(entityPlayer.cn.l, Containers.f, CraftChatMessage.fromJSON(json));
        entityPlayer.g.b(openWindow);
    }

}
