// Stand-in for Spigot's org.spigotmc.SpigotConfig: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.spigotmc;

import java.io.File;
import org.bukkit.configuration.file.YamlConfiguration;

public final class SpigotConfig {
    public static YamlConfiguration config = new YamlConfiguration();
    public static boolean bungee;

    private SpigotConfig() {}

    public static void init(File file) {
        config = YamlConfiguration.loadConfiguration(file);
        bungee = config.getBoolean("settings.bungeecord", false);
    }
}
