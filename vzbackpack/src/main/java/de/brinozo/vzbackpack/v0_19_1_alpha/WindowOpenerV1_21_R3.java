/*
 * Renames a player's open backpack window on a v1_21_R3 server by re-sending the open-window
 * packet with a new title. The Component is serialised with Adventure's Gson serializer and parsed
 * by CraftChatMessage.fromJSON into the server's chat component. createInventory returns null for
 * any size and title.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.gson.GsonComponentSerializer;
import net.minecraft.network.protocol.game.PacketPlayOutOpenWindow;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.inventory.Containers;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_21_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_21_R3.util.CraftChatMessage;
import org.bukkit.inventory.Inventory;

public class WindowOpenerV1_21_R3 implements WindowOpener {

    @Override
    public Inventory createInventory(int size, Component title) {
        return null;
    }

    @Override
    public void renameBackpack(UUID playerId, Component title) {
        final CraftPlayer craftPlayer = (CraftPlayer) Bukkit.getPlayer(playerId);
        // Offline players, for whom Bukkit.getPlayer returns null, are skipped without sending
        // anything.
        if (craftPlayer == null) return;
        final EntityPlayer entity = craftPlayer.getHandle();
        // The JSON step keeps the colours and decorations of the title Component.
        String titleJson = GsonComponentSerializer.gson().serialize(title);

        // Re-sends the open window packet for the current container with the new title;
        // containerMenu (cd.l) for 1.21.4 is in no sibling: taken from WindowOpenerV1_21_R2 (1.21.3)
        final PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(
                entity.cd.l,
                Containers.f,
                CraftChatMessage.fromJSON(titleJson));
        entity.f.b(packet);
    }
}
