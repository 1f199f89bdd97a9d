// Stand-in for Oraxen's io.th0rgal.oraxen.OraxenPlugin: not the real API, a plain stand-in for vzBackpack's stand-in server.
package io.th0rgal.oraxen;

import io.th0rgal.oraxen.config.ConfigsManager;
import io.th0rgal.oraxen.config.Settings;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

// settings.yml: Pack.dispatch.{send_pack: true, delay: <ticks>, url: <pack url>, prompt: <text>}; Oraxen sends its pack on join.
public class OraxenPlugin extends JavaPlugin implements Listener {
    private static OraxenPlugin instance;
    @Getter
    private ConfigsManager configsManager;

    public OraxenPlugin() {
        instance = this;
    }

    public static OraxenPlugin get() {
        return instance;
    }

    @Override
    public void onEnable() {
        configsManager = new ConfigsManager(this);
        Bukkit.getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        YamlConfiguration s = configsManager.getSettings();
        String url = s.getString(Settings.PACK_URL.getPath());
        if (!s.getBoolean(Settings.SEND_PACK.getPath()) || url == null) return;
        Player p = e.getPlayer();
        Bukkit.getScheduler().runTaskLater(this, () -> p.setResourcePack(url, null, s.getString(Settings.PACK_PROMPT.getPath()), false),
                s.getLong(Settings.SEND_PACK_DELAY.getPath()));
    }
}
