// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_21_R5.CraftServer (Spigot-named v1_21_R5): not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.v1_21_R5;

public class CraftServer extends org.bukkit.craftbukkit.CraftServer {
    // The plug-in reads the field "spigot" declared by <server package>.CraftServer (for the Paper config).
    private final Spigot spigot = super.spigot;

    public CraftServer(Settings settings) {
        super(settings);
    }
}
