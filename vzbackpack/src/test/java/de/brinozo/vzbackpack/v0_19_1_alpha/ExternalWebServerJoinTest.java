package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.sun.net.httpserver.HttpServer;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertTrue;

// vzBackpack set to an external web server (here one on a free port that answers every request) on the stand-in Paper 1.21.4.
class ExternalWebServerJoinTest {
    @TempDir
    File dir;

    @Test
    void theJoiningPlayerIsSentThePackAtTheExternalAddressAsWritten() throws IOException {
        // Port 0 picks a free port; every path answers 200 with no body (length -1).
        HttpServer web = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        web.createContext("/", x -> {
            x.sendResponseHeaders(200, -1);
            x.close();
        });
        web.start();
        // It ends in a slash: the pack URL expected is this text with vzBackpack.zip appended.
        String url = "http://127.0.0.1:" + web.getAddress().getPort() + "/Packs/";
        File cfg = new File(dir, "plugins/vzBackpack/configuration.yml");
        cfg.getParentFile().mkdirs();
        try (InputStream in = getClass().getResourceAsStream("/configuration.yml")) {
            Files.writeString(cfg.toPath(), new String(in.readAllBytes()).replace("external: false", "external: true").replace("https://example.com/", url));
        }
        StandInServer s = StandInServer.start(CraftServer.Settings.fromSystemProperties().withDir(dir), true);
        try {
            // once the support-key request (failing here) has saved configuration.yml, which it would do into a deleted folder after the test
            assertTrue(s.tickUntil(() -> !"error".equals(vzBackpack.getInstance().getOnlineModeChecker().getSupportKey()), 1000));
            s.console("join uma");
            // Only that a sha1 follows the URL is checked, not its value.
            assertTrue(s.received("uma").stream().anyMatch(l -> l.startsWith("[resource pack] ") && l.contains(" " + url + "vzBackpack.zip sha1 ")), s.received("uma")::toString);
        } finally {
            s.stop();
            web.stop(0);
        }
    }
}
