// Stand-in for Minecraft's net.minecraft.server.network.ServerGamePacketListenerImpl: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import org.bukkit.craftbukkit.entity.CraftPlayer;

/** A player's connection (Spigot: PlayerConnection): records each packet and prints "[to <player>] <packet>". */
public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    @Getter
    private final List<Packet> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void send(Packet packet) {
        sent.add(packet);
        CraftPlayer.tell(player.getName().getString(), String.valueOf(packet));
    }

    public void sendPacket(Packet packet) {
        send(packet);
    }

    public void a(Packet packet) {
        send(packet);
    }

    public void a(Packet packet, Object sendListener) {
        send(packet);
    }

    public void b(Packet packet) {
        send(packet);
    }
}
