package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.network.protocol.game.PacketPlayOutOpenWindow;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.inventory.Containers;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_21_R7.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_21_R7.util.CraftChatMessage;
import org.bukkit.inventory.Inventory;

/**
 * Implementation against the v1_21_R7 CraftBukkit classes.
 */
public class WindowOpenerV1_21_R7 implements WindowOpener {
    @Override
    public Inventory createInventory(int rows, Component component) {
        return null;
    }

    @Override
    public void renameBackpack(UUID playerUUID, Component component) {
        CraftPlayer bukkitPlayer = (CraftPlayer) Bukkit.getPlayer(playerUUID);
        // Bukkit.getPlayer returns null for an offline player, so nothing is sent.
        if (bukkitPlayer == null) return;

        EntityPlayer handle = bukkitPlayer.getHandle();
        // Serializing to JSON lets CraftChatMessage rebuild the Adventure title as a server
        // component.
        String json = GsonComponentSerializer.gson().serialize(component);
        // Re-send the open window packet for the current container with the new title;
        // the 1.21.11 names are in no sibling: containerMenu (cl.l) and connection (g) taken from WindowTitleSender (1.21.9-10)
        PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(handle.cl.l, Containers.f, CraftChatMessage.fromJSON(json));
        handle.g.b(packet);
    }
}
