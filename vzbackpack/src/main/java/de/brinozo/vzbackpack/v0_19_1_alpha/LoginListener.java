/*
 * Fills playerHosts at each login, from either the configured webserver address or the client's
 * handshake hostname.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.RequiredArgsConstructor;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

// Remembers the host each player connected with, for the pack URL PlayerJoinListener sends (Spigot, Paper < 1.21.7).
@RequiredArgsConstructor
public class LoginListener implements Listener {
    /**
     * Concurrent map keyed by Player; this class only puts entries and never removes them.
     */
    public static final Map<Player, String> playerHosts = new ConcurrentHashMap<>();
    private final vzBackpack plugin;

    public void register() {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onLogin(PlayerLoginEvent event) {
        String address = plugin.getConfigManager().get(ConfigKey.WEBSERVER_ADDRESS);
        // Any value other than "auto" is used as is. With "auto", "play.example.net:25565" becomes
        // "play.example.net": the split keeps what comes before the first colon or NUL, then
        // "FORGE" and any character other than letters, digits, dot and hyphen are dropped.
        playerHosts.put(event.getPlayer(), !"auto".equals(address) ? address
                : event.getHostname().split("[:\0]")[0].replace("FORGE", "").replaceAll("[^a-zA-Z0-9.-]", ""));
    }
}
