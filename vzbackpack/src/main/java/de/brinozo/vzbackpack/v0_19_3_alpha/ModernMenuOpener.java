/*
 * Does the same two jobs through Paper's API: it creates custom inventories and retitles the
 * screen a player has open by sending that one player an open-screen packet.
 */
package de.brinozo.vzbackpack.v0_19_3_alpha;

import io.papermc.paper.adventure.PaperAdventure;

import de.brinozo.vzbackpack.v0_19_1_alpha.WindowOpener;

import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.MenuType;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.craftbukkit.inventory.CraftInventoryCustom;
import org.bukkit.inventory.Inventory;

public class ModernMenuOpener implements WindowOpener {
    @Override
    public Inventory createInventory(int size, Component title) {
        return new CraftInventoryCustom(null, size, title);
    }

    @Override
    public void renameBackpack(UUID playerId, Component title) {
        var player = (CraftPlayer) Bukkit.getPlayer(playerId);
        if (player == null) {
            return;
        }
        ServerPlayer handle = player.getHandle();
        // PaperAdventure converts the Adventure title straight into the server's component type,
        // so no JSON round trip is needed.
        net.minecraft.network.chat.Component nmsTitle = PaperAdventure.asVanilla(title);
        // Re-send the open-screen packet for the current container so the client shows the new title
        ClientboundOpenScreenPacket packet = new ClientboundOpenScreenPacket(handle.containerMenu.containerId, MenuType.GENERIC_9x6, nmsTitle);
        // The packet reuses the id of the player's current menu and always names GENERIC_9x6, the
        // six-row chest menu type, whatever size the inventory was created with.
        handle.connection.send(packet);
    }
}
