// Stand-in for ForcePack's com.convallyria.forcepack.spigot.ForcePackSpigot: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.convallyria.forcepack.spigot;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerResourcePackStatusEvent;
import org.bukkit.plugin.java.JavaPlugin;

// The pack is required: a player who declines a pack ForcePack sent is kicked.
public class ForcePackSpigot extends JavaPlugin implements Listener {
    private static ForcePackSpigot instance;
    @Getter
    private final Set<UUID> waiting = ConcurrentHashMap.newKeySet();

    public ForcePackSpigot() {
        instance = this;
    }

    public static ForcePackSpigot getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onStatus(PlayerResourcePackStatusEvent e) {
        switch (e.getStatus()) {
            case DECLINED -> {
                if (waiting.remove(e.getPlayer().getUniqueId())) e.getPlayer().kickPlayer("You must accept the resource pack to play on this server.");
            }
            case SUCCESSFULLY_LOADED, FAILED_DOWNLOAD, INVALID_URL, DISCARDED -> waiting.remove(e.getPlayer().getUniqueId());
            default -> {
            }
        }
    }
}
