// Stand-in for Bukkit's org.bukkit.plugin.Plugin: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.plugin;

import io.papermc.paper.plugin.configuration.PluginMeta;
import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;
import org.bukkit.Server;

public interface Plugin {
    String getName();
    File getDataFolder();
    PluginDescriptionFile getDescription();
    PluginMeta getPluginMeta();
    Server getServer();
    Logger getLogger();
    InputStream getResource(String name);
    void saveResource(String name, boolean replace);
    boolean isEnabled();
    void onLoad();
    void onEnable();
    void onDisable();
}
