/*
 * Works out whether the server runs in online mode or behind a proxy, then requests a support key
 * with those flags and switches the backpack UI on or off. The constructor starts everything: it
 * reads online mode first, then check either finishes directly or waits on an asynchronous proxy
 * check. The proxy flags are fields that fetchProxyStatus sets and that check's callback reads
 * later. supportKey stays "error" until a non-null key arrives.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;
import de.brinozo.vzbackpack.core.PlayerPages;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.CompletableFuture;

import lombok.Getter;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;

public class OnlineModeChecker extends PlayerPages {

    private final boolean onlineMode;
    private boolean bungeecord;
    private boolean velocity;
    @Getter
    private String supportKey = "error";


    public OnlineModeChecker(vzBackpack vzBackpack) {
        super(vzBackpack);

        // Check if the server is in online mode
        onlineMode = isOnlineMode();

        // Determine the proxy status and request the support key
        this.check();

    }


    /**
     * On online-mode servers the proxy check is skipped, so bungeecord and velocity are still
     * false when they are passed to requestSupportKey, and the UI is always enabled.
     */
    private void check() {

        // Status must be fetched asynchronously. Check if the server is behind a proxy
        if (!onlineMode) {
            // Offline servers enable the UI only when a proxy is found. Because this callback
            // waits on the future, it can run on another thread after the constructor has
            // returned.
            this.fetchProxyStatus().thenAccept(withProxy -> {
                if (!withProxy) {
                    requestSupportKey(false, false, bungeecord, velocity);
                    if (plugin.isDebug())  plugin.logger.info("Server nicht onlineMode und nicht proxied.");
                    plugin.recipeBackpackPlugin.enableBackpackUi(false);

                } else {
                    requestSupportKey(false, true, bungeecord, velocity);
                    if (plugin.isDebug()) plugin.logger.info("Server nicht onlineMode und proxied.");
                   plugin.recipeBackpackPlugin.enableBackpackUi(true);
                }
            });
            return;
        }

        // Request the SupportKey
        requestSupportKey(true, false, bungeecord, velocity);
        if (plugin.isDebug()) plugin.logger.info("Server onlineMode und nicht proxied.");
        plugin.recipeBackpackPlugin.enableBackpackUi(true);
    }


    private void requestSupportKey(boolean onlineMode, boolean proxy, boolean bungee, boolean velocity) {
        PluginInitializer pluginInitializer = new PluginInitializer(onlineMode, proxy, bungee, velocity,
                Bukkit.getPort());

        // The key is written to the config and to the field only when it is non-null; a null
        // result keeps the previous value, which starts as "error".
        pluginInitializer.fetchSupportKey(supportKey -> {
            if (supportKey != null) {
                if (plugin.isDebug()) plugin.logger.info("SupportKey: " + supportKey);
                plugin.config.set(ConfigKey.SUPPORT_KEY, supportKey);
                this.supportKey = supportKey;
            }
        });
    }


    /**
     * Check if the server is in online mode
     */
    private boolean isOnlineMode() {
        return Bukkit.getOnlineMode();
    }


    private CompletableFuture<Boolean> fetchProxyStatus() {
        ServerConfigAccess serverConfigAccess = new ServerConfigAccess();
        YamlConfiguration yamlConfiguration = serverConfigAccess.getConfig();

        // Attempt to get PaperConfig if server is Paper
        YamlConfiguration paperConfig = null;
        // The data config is read only on Paper-based servers. Any reflection failure is logged in
        // debug mode and leaves paperConfig null, which makes velocity false.
        if (plugin.isPaperBased()) try {
            paperConfig = serverConfigAccess.getDataConfig();
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | ClassNotFoundException |
                 NoSuchFieldException e) {
            if (plugin.isDebug()) plugin.logger.severe("Failed to get PaperConfig:\n" + e.getMessage());
        }

        // Check if behind a proxy
        this.bungeecord = yamlConfiguration.getBoolean("settings.bungeecord");
        this.velocity = paperConfig != null && paperConfig.getBoolean("proxies.velocity.enabled");

        // Not Behind a proxy
        if (!bungeecord && !velocity) return CompletableFuture.completedFuture(false);

        // Behind a proxy
        return new ProxyConnector(plugin).checkProxyAsync();
    }
}
