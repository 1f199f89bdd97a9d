// Stand-in for the Paper server's entry point (org.bukkit.craftbukkit.Main): not Paper, a plain stand-in server.
package org.bukkit.craftbukkit;

public class Main {
    /** Creates the server from the system properties (stub.version, stub.name, stub.online-mode, stub.port, stub.dir). */
    public static void main(String[] args) {
        CraftServer server = CraftServer.start(CraftServer.Settings.fromSystemProperties());
        server.getLogger().info("This server is running " + server.getName() + " version " + server.getVersion());
    }
}
