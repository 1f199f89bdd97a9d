// Stand-in for Bukkit's org.bukkit.Bukkit: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;
import org.bukkit.advancement.Advancement;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
    private static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }
    /**
     * Bukkit refuses to set the server a second time, but this stub just replaces it, so setServer
     * can be called again.
     */
    public static void setServer(Server s) { server = s; }
    public static Logger getLogger() { return server.getLogger(); }
    public static String getName() { return server.getName(); }
    public static String getVersion() { return server.getVersion(); }
    public static Collection<? extends Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static Player getPlayer(UUID id) { return server.getPlayer(id); }
    public static Player getPlayer(String name) { return server.getPlayer(name); }
    public static OfflinePlayer getOfflinePlayer(UUID id) { return server.getOfflinePlayer(id); }
    public static World getWorld(UUID id) { return server.getWorld(id); }
    public static boolean getOnlineMode() { return server.getOnlineMode(); }
    public static int getPort() { return server.getPort(); }
    public static PluginManager getPluginManager() { return server.getPluginManager(); }
    public static BukkitScheduler getScheduler() { return server.getScheduler(); }
    public static boolean addRecipe(Recipe r) { return server.addRecipe(r); }
    public static boolean removeRecipe(NamespacedKey key) { return server.removeRecipe(key); }
    public static Inventory createInventory(InventoryHolder owner, int size, String title) { return server.createInventory(owner, size, title); }
    public static Advancement getAdvancement(NamespacedKey key) { return server.getAdvancement(key); }
    public static UnsafeValues getUnsafe() { return server.getUnsafe(); }
    public static ServerLinks getServerLinks() { return server.getServerLinks(); }
}
