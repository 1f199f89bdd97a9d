/*
 * Requires a resource pack during the connection configuration phase and refuses the next login of
 * clients that never gave a final answer. onConnectionConfigure stores a latch and a result of 0,
 * picks the web server host, sends the pack request and blocks for up to two minutes; the pack
 * callback or onConnectionClose counts the latch down. If the result is still 0 after the wait,
 * the client address is recorded, and onValidateLogin consumes that record to set a kick message.
 * The static maps are shared across instances and threads.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.destroystokyo.paper.event.player.PlayerConnectionCloseEvent;

import io.papermc.paper.connection.PlayerConfigurationConnection;
import io.papermc.paper.event.connection.PlayerConnectionValidateLoginEvent;
import io.papermc.paper.event.connection.configuration.AsyncPlayerConnectionConfigureEvent;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.bind.DatatypeConverter;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.identity.Identity;
import net.kyori.adventure.resource.ResourcePackInfo;
import net.kyori.adventure.resource.ResourcePackRequest;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public class ResourcePackSender implements Listener {
    private final Plugin plugin;
    private final PluginSettings settings;

    private static final Map<UUID, String> hostByPlayer = new ConcurrentHashMap<>();
    /**
     * Per-player pack state: 0 means no final answer yet, 1 means loaded, and 2 means the download
     * or reload failed.
     */
    public static final Map<UUID, AtomicInteger> loadResults = new ConcurrentHashMap<>();
    private static final Set<String> kickedAddresses = ConcurrentHashMap.newKeySet();
    private static final Map<UUID, CountDownLatch> pendingLatches = new ConcurrentHashMap<>();

    public ResourcePackSender(Plugin plugin, PluginSettings settings) {
        this.plugin = plugin;
        this.settings = settings;
    }

    public void register() {
        Bukkit.getPluginManager().registerEvents(this, plugin);
    }

    @EventHandler
    public void onConnectionConfigure(AsyncPlayerConnectionConfigureEvent event) throws InterruptedException, URISyntaxException {
        if (!settings.isWebserverEnabled()) return;

        CountDownLatch latch = new CountDownLatch(1);
        PlayerConfigurationConnection connection = event.getConnection();
        Audience audience = connection.getAudience();
        UUID uuid = audience.get(Identity.UUID).orElseThrow();

        pendingLatches.put(uuid, latch);
        loadResults.put(uuid, new AtomicInteger(0));
        String address = String.valueOf(connection.getClientAddress());
        String webserverAddress = settings.getWebserverAddress();

        // With "auto" the host comes from the address the client connected to; otherwise the
        // configured address is used as it is.
        if (webserverAddress.equals("auto")) {
            InetSocketAddress virtualHost = connection.getVirtualHost();
            // Without a virtual host no pack is sent and nothing waits; the latch and result
            // entries stay until onConnectionClose removes them.
            if (virtualHost == null) return;

            String hostName = virtualHost.getHostName().replace("FORGE", "");
            // Removes the text FORGE and any character other than letters, digits, dots and
            // hyphens, so "abcFORGE" becomes "abc" and "a_b" becomes "ab".
            hostByPlayer.put(uuid, hostName.replaceAll("[^a-zA-Z0-9.-]", ""));
        } else {
            hostByPlayer.put(uuid, webserverAddress);
        }

        sendResourcePack(uuid, audience, latch);
        // Blocks this async configuration thread until the callback or the close handler counts
        // down, or until two minutes pass; the return value is not checked, and the stored status
        // decides what happens next.
        latch.await(2, TimeUnit.MINUTES);

        if (!loadResults.containsKey(uuid)) return;

        int status = loadResults.get(uuid).get();
        // A failed download (2) still lets the player through; only a result left at 0, for
        // example after a timeout, records the address.
        if (status != 1 && status != 2) {
            kickedAddresses.add(address);
            loadResults.remove(uuid);
            hostByPlayer.remove(uuid);
        }

        pendingLatches.remove(uuid);
    }

    @EventHandler
    public void onConnectionClose(PlayerConnectionCloseEvent event) {
        UUID playerUniqueId = event.getPlayerUniqueId();
        loadResults.remove(playerUniqueId);
        hostByPlayer.remove(playerUniqueId);

        CountDownLatch latch = pendingLatches.get(playerUniqueId);
        if (latch != null) {
            latch.countDown();
            pendingLatches.remove(playerUniqueId);
        }
    }

    private void sendResourcePack(UUID uuid, Audience audience, CountDownLatch latch) throws URISyntaxException {
        String hash = settings.getResourcePackHash();
        // Name-based UUID from the hash bytes, so the same pack hash always yields the same pack
        // id; a non-hex or odd-length hash makes parseHexBinary throw.
        UUID id = UUID.nameUUIDFromBytes(DatatypeConverter.parseHexBinary(hash));

        ResourcePackInfo resourcePackInfo = ResourcePackInfo.resourcePackInfo()
                .id(id)
                .uri(new URI("http://" + hostByPlayer.get(uuid) + ":" + settings.getPort() + "/vzBackpack.zip"))
                .hash(hash)
                .build();
        MiniMessage miniMessage = MiniMessage.miniMessage();
        audience.sendResourcePacks(ResourcePackRequest.resourcePackRequest()
                .packs(resourcePackInfo)
                .prompt(miniMessage.deserialize(
                        "<gray>• <white>ᴠᴢ<gradient:#ff3757:#ff839f>ʙᴀᴄᴋᴘᴀᴄᴋ</gradient><gray> •" +
                                " <reset>"
                ).appendNewline().append(miniMessage.deserialize("<#f08000>" + settings.getResourcePackPrompt())))
                .required(true)
                .callback((packId, status, receiver) -> {
                    // Other statuses leave the result and the latch untouched, so the wait
                    // continues.
                    switch (status) {
                        case FAILED_DOWNLOAD:
                        case FAILED_RELOAD:
                            loadResults.get(uuid).set(2);
                            latch.countDown();
                            break;
                        default:
                            break;
                        case SUCCESSFULLY_LOADED:
                            loadResults.get(uuid).set(1);
                            latch.countDown();
                    }
                })
                .build());
    }

    @EventHandler
    public void onValidateLogin(PlayerConnectionValidateLoginEvent event) {
        String address = event.getConnection().getClientAddress().toString();

        // remove both tests for the address and consumes the record, so only one login per
        // recorded address is refused.
        if (kickedAddresses.remove(address)) {
            MiniMessage miniMessage = MiniMessage.miniMessage();
            event.kickMessage(miniMessage.deserialize(
                            "<gray>• <white>ᴠᴢ<gradient:#ff3757:#ff839f>ʙᴀᴄᴋᴘᴀᴄᴋ</gradient><gray> •" +
                                    " <reset>"
                    ).appendNewline()
                    .append(miniMessage.deserialize("<#f08000>" + settings.getResourcePackKickMessage()))
            );
        }
    }
}
