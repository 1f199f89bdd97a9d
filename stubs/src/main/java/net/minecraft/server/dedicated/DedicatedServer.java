// Stand-in for Minecraft's net.minecraft.server.dedicated.DedicatedServer: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.server.dedicated;

import net.minecraft.server.MinecraftServer;

public class DedicatedServer extends MinecraftServer {
}
