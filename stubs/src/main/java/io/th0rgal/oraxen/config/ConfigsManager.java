// Stand-in for Oraxen's io.th0rgal.oraxen.config.ConfigsManager: not the real API, a plain stand-in for vzBackpack's stand-in server.
package io.th0rgal.oraxen.config;

import java.io.File;

import lombok.Getter;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

@Getter
public class ConfigsManager {
    private final YamlConfiguration settings;

    public ConfigsManager(JavaPlugin plugin) {
        settings = YamlConfiguration.loadConfiguration(new File(plugin.getDataFolder(), "settings.yml"));
    }
}
