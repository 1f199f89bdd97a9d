// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.server;

import net.minecraft.commands.Commands;

/** getCommands() and its Spigot-mapped names by version: aC (1.20.2), aH (1.20.6), aG (1.21.4-8), aJ (1.21.9-10). */
public class MinecraftServer {
    private final Commands commands = new Commands();

    public Commands getCommands() {
        return commands;
    }

    public Commands aC() {
        return commands;
    }

    public Commands aG() {
        return commands;
    }

    public Commands aH() {
        return commands;
    }

    public Commands aJ() {
        return commands;
    }
}
