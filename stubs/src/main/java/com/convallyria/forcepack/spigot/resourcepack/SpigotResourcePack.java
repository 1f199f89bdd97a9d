// Stand-in for ForcePack's com.convallyria.forcepack.spigot.resourcepack.SpigotResourcePack: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.convallyria.forcepack.spigot.resourcepack;

import com.convallyria.forcepack.spigot.ForcePackSpigot;

import java.util.HexFormat;
import java.util.UUID;

import lombok.RequiredArgsConstructor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

@RequiredArgsConstructor
public class SpigotResourcePack {
    private final ForcePackSpigot plugin;
    private final String url, hash;
    private final int sizeMB;
    private final Object packVersion;

    public void setResourcePack(UUID uuid) {
        Player player = Bukkit.getPlayer(uuid);
        if (player == null) return;
        plugin.getWaiting().add(uuid);
        plugin.getLogger().info("Sending pack " + url + " (max " + sizeMB + " MB) to " + player.getName());
        player.setResourcePack(url, HexFormat.of().parseHex(hash), "This server requires a resource pack.", true);
    }
}
