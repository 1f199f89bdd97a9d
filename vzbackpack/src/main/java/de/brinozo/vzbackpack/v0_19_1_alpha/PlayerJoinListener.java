/*
 * Runs the join-time setup for each player. It warns staff when the server is unsupported, sends
 * the first-run welcome, registers the player with the recipe component, delivers the resource
 * pack, and keeps the leather backpack recipe in step with the config. The pack goes out either
 * through ForcePack or through the Bukkit API, using the join host that LoginListener stores in
 * playerHosts, which this listener removes once used. On Paper with a version number of 1217 or
 * higher, no pack is sent here; instead the load result kept by ResourcePackSender decides which
 * delayed welcome toast and update check follow.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.convallyria.forcepack.spigot.ForcePackSpigot;
import com.convallyria.forcepack.spigot.resourcepack.SpigotResourcePack;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import io.th0rgal.oraxen.OraxenPlugin;
import io.th0rgal.oraxen.config.ConfigsManager;
import io.th0rgal.oraxen.config.Settings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.bind.DatatypeConverter;

import lombok.Getter;

import net.kyori.adventure.text.minimessage.MiniMessage;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.NamespacedKey;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoinListener extends PlayerPages implements Listener {

    /**
     * Read once at construction, so a later config change needs a new listener.
     */
    private final int webServerPort;
    private final boolean supported;

    /**
     * Overwritten on every legacy send with the id derived from that pack's hash; shared by all
     * instances.
     */
    @Getter
    private static UUID packUuid;

    public PlayerJoinListener(vzBackpack plugin, boolean supported) {
        super(plugin);
        this.webServerPort = plugin.getConfigManager().get(ConfigKey.WEBSERVER_PORT);
        this.supported = supported;
    }

    /**
     * The constructor does not register the listener, so this has to be called once.
     */
    public void registerListeners() {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {

        Player player = event.getPlayer();

        // Only operators or holders of the wildcard permission get the warning.
        if (!supported && (player.isOp() || player.hasPermission("vzbackpack.*"))) {
            sendUnsupportedMessage(player);
        }

        if (plugin.firstRun) new WelcomeMessenger(plugin).sendWelcome(player);

        this.plugin.recipeBackpackPlugin.addPlayerUuid(player);

        // With neither the local nor an external web server there is no pack to offer, so the
        // stored host is dropped and the rest, including the recipe sync, is skipped.
        if (Boolean.FALSE.equals(plugin.getConfigManager().get(ConfigKey.WEBSERVER_ENABLED)) &&
                Boolean.FALSE.equals(plugin.getConfigManager().get(ConfigKey.WEBSERVER_EXTERNAL))) {
            LoginListener.playerHosts.remove(player);
            return;
        }

        String targetHost = null;

        boolean forcePack = Bukkit.getServer().getPluginManager().isPluginEnabled("ForcePack");

        // The direct send happens only without Oraxen and outside the Paper case with version
        // number 1217 or higher, which is handled next.
        if (!OraxenHook.isOraxenEnabled() && !(plugin.isPaperBased() && VersionInfo.getVersionNumber() >= 1217)) {
            targetHost = LoginListener.playerHosts.get(player);
            sendResourcePack(player, targetHost, plugin.getWebServer().sha1Hash, "main", forcePack);
        }

        if (plugin.isPaperBased() && VersionInfo.getVersionNumber() >= 1217) {
            // A missing entry defaults to 0, which matches no case. A result of 1 schedules the
            // pack-glyph toast; 2 first opens the resource pack book and then the plain-text
            // toast.
            switch (ResourcePackSender.loadResults.getOrDefault(player.getUniqueId(), new AtomicInteger()).get()) {
                case 1 -> {
                    // 40 ticks is two seconds at the normal 20 ticks per second.
                    Bukkit.getScheduler().runTaskLater(plugin, () -> {
                        plugin.advancementSender.sendAdvancement(player, true);
                        plugin.updateChecker.checkAsync(player, false);
                    }, 40L);
                }
                case 2 -> {
                    BookOpener.openBook(player, BookOpener.buildResourcePackMessage());
                    Bukkit.getScheduler().runTaskLater(plugin, () -> {
                        plugin.advancementSender.sendAdvancement(player, false);
                        plugin.updateChecker.checkAsync(player, false);
                    }, 40L);
                }
            }
            // Removed whatever its value, so the next join starts without a stale result.
            ResourcePackSender.loadResults.remove(player.getUniqueId());
        }

        // targetHost is set only when the direct send ran, so only that path removes the host
        // entry.
        if (targetHost != null) {
            LoginListener.playerHosts.remove(player);
        }

        // Discovery is checked first, so the call runs only when the state actually changes.
        if (Boolean.TRUE.equals(plugin.getConfigManager().get(ConfigKey.CRAFT_RECIPES_ENABLED))) {
            if (!player.hasDiscoveredRecipe(new NamespacedKey(plugin, "vzbackpack-1-leather"))) {
                player.discoverRecipe(new NamespacedKey(plugin, "vzbackpack-1-leather"));
            }
        } else {
            if (player.hasDiscoveredRecipe(new NamespacedKey(plugin, "vzbackpack-1-leather"))) {
                player.undiscoverRecipe(new NamespacedKey(plugin, "vzbackpack-1-leather"));
            }
        }

    }

    private long getPackDelay() {
        long packDelay = 0;

        if (OraxenHook.isOraxenEnabled()) {
            OraxenPlugin oraxen = OraxenPlugin.get();
            if (oraxen != null) {
                ConfigsManager configsManager = oraxen.getConfigsManager();
                if (configsManager != null) {
                    YamlConfiguration file = configsManager.getSettings();
                    if (file != null) {
                        Object delay = file.get(Settings.SEND_PACK_DELAY.getPath());
                        if (delay != null) {
                            long delayLong = (long) delay;
                            if (delayLong > 0) {
                                packDelay = delayLong + 20L;
                            }
                        }
                    }
                }
            }
        }

        return packDelay;
    }

    private String buildPackUrl(Player player, String targetHost, String hash, String packName) {
        String fileName;
        // With only a default branch, every pack name maps to vzBackpack.zip.
        switch (packName) {
            default -> fileName = "vzBackpack.zip";
        }
        // For a file the web server does not allow, this messages the player and returns null, and
        // both callers then send nothing.
        if (!this.plugin.getWebServer().isAllowed(fileName)) {
            player.sendMessage(plugin.getPrefix(SenderType.ingame) + "§c" + plugin.getMessage(MessageKey.resourcepack_not_found).formatted("§e" + fileName + "§c"));
            return null;
        }

        return Boolean.TRUE.equals(plugin.getConfigManager().get(ConfigKey.WEBSERVER_EXTERNAL)) ?
                ((String) plugin.getConfigManager().get(ConfigKey.WEBSERVER_WEB_URL)).replace("{filename}", fileName)
                : "http://" + targetHost + ":" + webServerPort + "/" + fileName + "#" + hash;
    }

    private void sendResourcePack(Player player, String targetHost, String hash, String packName, boolean forcePack) {
        // ForcePack is used whenever that plugin is enabled; otherwise the Bukkit API path runs.
        if (forcePack) {
            sendForcePack(player, targetHost, hash, packName);
        } else {
            sendLegacyPack(player, targetHost, hash, packName);
        }
    }

    private void sendForcePack(Player player, String targetHost, String hash, String packName) {
        String url = buildPackUrl(player, targetHost, hash, packName);
        if (url == null) return;
        new SpigotResourcePack(ForcePackSpigot.getInstance(), url, hash, 1500, null)
                .setResourcePack(player.getUniqueId());
    }

    private void sendLegacyPack(Player player, String targetHost, String hash, String packName) {
        String url = buildPackUrl(player, targetHost, hash, packName);
        if (url == null) return;
        // The hex hash becomes raw bytes, and nameUUIDFromBytes then gives the same UUID for the
        // same hash, so an unchanged pack keeps its id across sends.
        @SuppressWarnings("all") byte[] hashAsBytes = DatatypeConverter.parseHexBinary(hash);
        UUID uuid = UUID.nameUUIDFromBytes(hashAsBytes);
        packUuid = uuid;
        MiniMessage miniMessage = MiniMessage.miniMessage();
        // At version number 1204 or above, addResourcePack is looked up by reflection, so the
        // class still works where the method is absent; any reflection failure falls back to
        // setResourcePack.
        if (VersionInfo.getVersionNumber() >= 1204) {
            try {
                Class<?> playerClass = Class.forName("org.bukkit.entity.Player");
                Method addResourcePackMethod = playerClass.getMethod("addResourcePack", UUID.class, String.class, byte[].class, String.class, boolean.class);
                // The prompt is built with MiniMessage and converted to legacy section-sign text
                // because these methods take a String; the final true marks the pack as required.
                addResourcePackMethod.invoke(player, uuid, url, hashAsBytes, LegacyComponentSerializer.legacySection().serialize(
                        miniMessage.deserialize("<gray>• <white>ᴠᴢ<gradient:#ff3757:#ff839f>ʙᴀᴄᴋᴘᴀᴄᴋ</gradient><gray> • <reset>")
                                .appendNewline()
                                .append(miniMessage.deserialize("<#f08000>" + plugin.getMessage(MessageKey.request_rp_download)))
                ), true);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                     InvocationTargetException e) {
                player.setResourcePack(url, hashAsBytes, LegacyComponentSerializer.legacySection().serialize(
                        miniMessage.deserialize("<gray>• <white>ᴠᴢ<gradient:#ff3757:#ff839f>ʙᴀᴄᴋᴘᴀᴄᴋ</gradient><gray> • <reset>")
                                .appendNewline()
                                .append(miniMessage.deserialize("<#f08000>" + plugin.getMessage(MessageKey.request_rp_download)))
                ), true);
            }
        } else {
            player.setResourcePack(url, hashAsBytes, LegacyComponentSerializer.legacySection().serialize(
                    miniMessage.deserialize("<gray>• <white>ᴠᴢ<gradient:#ff3757:#ff839f>ʙᴀᴄᴋᴘᴀᴄᴋ</gradient><gray> • <reset>")
                            .appendNewline()
                            .append(miniMessage.deserialize("<#f08000>" + plugin.getMessage(MessageKey.request_rp_download)))
            ), true);
        }
    }

    private void sendUnsupportedMessage(Player player) {
        // Both unsupported-version lines go out as one message, split by a newline.
        player.sendMessage(plugin.getPrefix(SenderType.ingame) + "§c" + plugin.getMessage(MessageKey.not_allow_support1) + "\n" + plugin.getMessage(MessageKey.not_allow_support2));
    }
}
