// Stand-in for Minecraft's net.minecraft.network.protocol.game.PacketPlayOutOpenWindow: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;

/** Spigot-mapped name of ClientboundOpenScreenPacket. */
public class PacketPlayOutOpenWindow extends ClientboundOpenScreenPacket {
    public PacketPlayOutOpenWindow(int containerId, MenuType type, Component title) {
        super(containerId, type, title);
    }
}
