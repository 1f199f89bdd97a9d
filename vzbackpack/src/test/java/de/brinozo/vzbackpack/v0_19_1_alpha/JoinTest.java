package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;
import java.util.List;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.event.player.PlayerJoinEvent;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

// Players joining vzBackpack (web server on a free port) on an offline-mode Paper 1.21.4 stand-in server with bungeecord set and no proxy.
class JoinTest {
    @TempDir
    static File dir;
    static StandInServer s;
    static int port;

    @BeforeAll
    static void start() throws IOException {
        // bounds the HTTP requests: the proxy check's look-up of the public address, and this test's own
        System.setProperty("sun.net.client.defaultConnectTimeout", "2000");
        System.setProperty("sun.net.client.defaultReadTimeout", "5000");
        // The first start in a JVM runs the plug-in from its classes folder, without the jar manifest's version the status page shows; a restart has it.
        StandInServer.start(settings(new File(dir, "first"), false, true), true).stop();
        // The free port is taken only after the first start, whose configuration still got 0 from
        // the unset field. The socket closes again so the web server can bind it.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        // Web server on and offline mode for every test here.
        s = StandInServer.start(settings(dir, true, false), true);
        // the join listener is registered once the proxy check has found no proxy
        assertTrue(s.tickUntil(() -> PlayerJoinEvent.getHandlerList().getRegisteredListeners().length > 0, 1000));
    }

    /** Paper 1.21.4 with bungeecord set, the web server on (on the free port) or off. */
    private static CraftServer.Settings settings(File dir, boolean webServer, boolean onlineMode) throws IOException {
        File cfg = new File(dir, "plugins/vzBackpack/configuration.yml");
        cfg.getParentFile().mkdirs();
        try (InputStream in = JoinTest.class.getResourceAsStream("/configuration.yml")) {
            // The resource must hold these two lines exactly, or the web server and port stay as
            // shipped.
            Files.writeString(cfg.toPath(), new String(in.readAllBytes()).replace("enabled: true\n  port: 5100", "enabled: " + webServer + "\n  port: " + port));
        }
        // bungeecord is on with no proxy in front, which the proxy check has to find out.
        Files.writeString(new File(dir, "spigot.yml").toPath(), "settings:\n  bungeecord: true\n");
        return new CraftServer.Settings("git-Paper-1 (MC: 1.21.4)", "Paper", onlineMode, 25565, dir, List.of());
    }

    @AfterAll
    static void stop() {
        s.stop();
    }

    private static byte[] get(String path) throws IOException {
        // Bounded by the timeouts set in start.
        try (InputStream in = URI.create("http://127.0.0.1:" + port + path).toURL().openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    void theJoiningPlayerIsAskedToLoadThePackTheWebServerServes() throws Exception {
        String sha1 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(get("/vzBackpack.zip")));
        assertTrue(new String(get("/status")).contains("Resourcepack Server is online and reachable!"));
        s.console("join ivy play.example.net:25565");
        assertTrue(s.received("ivy").stream().anyMatch(l -> l.startsWith("[resource pack] ")
                && l.contains(" http://play.example.net:" + port + "/vzBackpack.zip#" + sha1 + " sha1 " + sha1 + " (required)")));
    }

    @Test
    void aPlayerWhoseDownloadFailsGetsTheHelpBook() {
        s.console("join bob");
        s.console("pack bob failed");
        List<String> got = s.received("bob");
        assertTrue(got.stream().anyMatch(l -> l.startsWith("[book] ")));
        assertTrue(got.contains("The resource pack was not loaded."));
    }

    @Test
    void onlyOpsAreToldThatSupportIsUnavailableWithoutAProxy() {
        // olga is made op before joining, so she is an op when the join message is sent.
        s.console("op olga");
        s.console("join olga");
        s.console("join pete");
        assertTrue(s.received("olga").stream().anyMatch(l -> l.contains("Support is not available for this server.")));
        // A non-op gets none of these lines.
        assertEquals(0, s.received("pete").stream().filter(l -> l.contains("Support is not available for this server.")).count());
    }
}
