/*
 * Checks the pack request sent during the configuration phase. The test writes a configuration
 * with a free port, hashes the bundled pack, starts a server reporting Minecraft 1.21.8 and joins
 * ivy through a host address. The request line must carry that host, the port and the hash before
 * any player object exists. A failed download must then bring the not-loaded message. The server
 * is stopped in finally, so a failed assertion still stops it.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HexFormat;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

// vzBackpack (web server on a free port) on the stand-in Paper 1.21.8: the pack is sent in the configuration phase, before the player joins.
class ConfigurationPhaseJoinTest {
    @TempDir
    File dir;

    @Test
    void thePackIsRequestedBeforeJoiningAndAFailedDownloadOpensTheHelpBook() throws Exception {
        File cfg = new File(dir, "plugins/vzBackpack/configuration.yml");
        cfg.getParentFile().mkdirs();
        int port;
        // Port 0 makes the system pick a free port. The socket closes when the try block ends,
        // which frees the port for the plug-in.
        try (InputStream in = getClass().getResourceAsStream("/configuration.yml"); ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
            Files.writeString(cfg.toPath(), new String(in.readAllBytes()).replace("port: 5100", "port: " + port));
        }
        String sha1;
        try (InputStream in = getClass().getResourceAsStream("/vzBackpack.zip")) {
            // The hex SHA-1 of the bundled pack is the value the request line must carry after
            // "sha1".
            sha1 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(in.readAllBytes()));
        }
        StandInServer s = StandInServer.start(CraftServer.Settings.fromSystemProperties().withDir(dir).withVersion("git-Paper-1 (MC: 1.21.8)"), true);
        try {
            // once the support-key request (failing here) has saved configuration.yml, which it would do into a deleted folder after the test
            assertTrue(s.tickUntil(() -> !"error".equals(vzBackpack.getInstance().getOnlineModeChecker().getSupportKey()), 1000));
            // The host from the join address is the one expected in the pack URL, ahead of the
            // configured port.
            s.console("join ivy play.example.net:25565");
            assertTrue(s.received("ivy").stream().anyMatch(l -> l.startsWith("[resource pack] ")
                    && l.contains(" http://play.example.net:" + port + "/vzBackpack.zip sha1 " + sha1 + " (required)")), s.received("ivy")::toString);
            // Still null because ivy has only received the pack request and has not yet joined.
            assertNull(s.player("ivy"));
            s.console("pack ivy failed");
            // The expected text comes from getMessage, so the check follows the language the
            // plug-in has loaded and not a fixed string.
            assertTrue(s.received("ivy").contains(vzBackpack.getInstance().getMessage(MessageKey.resourcepack_not_loaded)), s.received("ivy")::toString);
        } finally {
            s.stop();
        }
    }
}
