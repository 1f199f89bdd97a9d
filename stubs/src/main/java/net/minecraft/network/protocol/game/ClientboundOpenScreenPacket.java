// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundOpenScreenPacket: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.network.protocol.game;

import lombok.Getter;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.MenuType;

@Getter
public class ClientboundOpenScreenPacket implements Packet {
    private final int containerId;
    private final MenuType type;
    private final Component title;

    public ClientboundOpenScreenPacket(int containerId, MenuType type, Component title) {
        this.containerId = containerId;
        this.type = type;
        this.title = title;
    }

    @Override
    public String toString() {
        return "OpenScreen window=" + containerId + " type=" + type + " title='" + title.getString() + "'";
    }
}
