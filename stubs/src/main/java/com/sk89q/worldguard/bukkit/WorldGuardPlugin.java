// Stand-in for WorldGuard's com.sk89q.worldguard.bukkit.WorldGuardPlugin: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;

import java.io.File;
import java.io.IOException;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardPlugin extends JavaPlugin {
    private static WorldGuardPlugin instance;

    public WorldGuardPlugin() {
        instance = this;
    }

    public static WorldGuardPlugin inst() {
        return instance;
    }

    public LocalPlayer wrapPlayer(Player player) {
        return new LocalPlayer(player.getName());
    }

    @Override
    public void onEnable() {
        // WorldGuard keeps one regions.yml per world under worlds/; this stub reads a single file
        // for all worlds.
        File file = new File(getDataFolder(), "regions.yml");
        try {
            getLogger().info("Loaded " + WorldGuard.getInstance().getPlatform().getRegionContainer().load(file.toPath()) + " regions from " + file);
        } catch (IOException | RuntimeException e) {
            getLogger().warning("Could not load " + file + ": " + e);
        }
    }
}
