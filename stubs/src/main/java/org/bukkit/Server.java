// Stand-in for Bukkit's org.bukkit.Server: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;
import net.kyori.adventure.audience.ForwardingAudience;
import org.bukkit.advancement.Advancement;
import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemFactory;
import org.bukkit.inventory.Recipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server extends ForwardingAudience {
    String getName();
    String getVersion();
    String getBukkitVersion();
    Logger getLogger();
    Collection<? extends Player> getOnlinePlayers();
    Player getPlayer(UUID id);
    Player getPlayer(String name);
    OfflinePlayer getOfflinePlayer(UUID id);
    World getWorld(UUID id);
    boolean getOnlineMode();
    int getPort();
    PluginManager getPluginManager();
    BukkitScheduler getScheduler();
    ConsoleCommandSender getConsoleSender();
    CommandMap getCommandMap();
    boolean dispatchCommand(CommandSender sender, String line);
    boolean addRecipe(Recipe recipe);
    boolean removeRecipe(NamespacedKey key);
    Inventory createInventory(InventoryHolder owner, int size, String title);
    Advancement getAdvancement(NamespacedKey key);
    UnsafeValues getUnsafe();
    ServerLinks getServerLinks();
    ItemFactory getItemFactory();
}
