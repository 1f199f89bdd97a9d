// Stand-in for Minecraft's net.minecraft.network.protocol.Packet: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.network.protocol;

/** A clientbound packet; toString() describes it for the stand-in server's log. */
public interface Packet {
}
