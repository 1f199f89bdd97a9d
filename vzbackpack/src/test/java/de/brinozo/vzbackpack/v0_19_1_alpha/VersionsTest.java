/*
 * Each test boots a StandInServer in a JUnit temp folder and inspects the loaded vzBackpack
 * plug-in, either by reflection or through the console and received packets; each server is
 * stopped in a finally block. start writes the plug-in's configuration.yml first, so the web
 * server gets an open port. It then waits for the vzbackpack command and for the support-key
 * request to settle before returning. Plug-in members are read by name through get rather than
 * through typed calls.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Stream;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.entity.ItemFrame;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

// vzBackpack (web server on a free port) on the stand-in Paper 1.21.8 and Spigot 1.21.4: the adapters each gets, and a backpack on Spigot.
class VersionsTest {
    /**
     * Version strings the server reports; the plug-in picks its adapters from them.
     */
    static final String PAPER = "git-Paper-1 (MC: 1.21.8)", SPIGOT = "4226-Spigot-146439e-2f7d3a5 (MC: 1.21.4)";
    @TempDir
    File dir;

    /**
     * Needs the /configuration.yml test resource. The returned server is running and must be
     * stopped by the caller.
     */
    private static StandInServer start(File dir, String version) throws IOException {
        File cfg = new File(dir, "plugins/vzBackpack/configuration.yml");
        cfg.getParentFile().mkdirs();
        // A ServerSocket on port 0 gets a port that is free now. It is closed when the block ends,
        // before the server starts, so the plug-in can bind it.
        try (InputStream in = VersionsTest.class.getResourceAsStream("/configuration.yml"); ServerSocket free = new ServerSocket(0)) {
            // Only the exact text "port: 5100" is replaced; if the resource lacks it, the default
            // port stays.
            Files.writeString(cfg.toPath(), new String(in.readAllBytes()).replace("port: 5100", "port: " + free.getLocalPort()));
        }
        StandInServer s = StandInServer.start(CraftServer.Settings.fromSystemProperties().withDir(dir).withVersion(version), true);
        // Waits at most 200 ticks for the plug-in to register its command; on failure the server
        // output becomes the assertion message.
        assertTrue(s.tickUntil(() -> s.getServer().getServer().getCommands().hasCommand("vzbackpack"), 200), s.output()::toString);
        // the support-key request (failing here) saves configuration.yml when it ends; a server stopped before would write into a deleted folder
        Object checker = get(s.getServer().getPluginManager().getPlugin("vzBackpack"), "getOnlineModeChecker");
        // Waits up to 1000 ticks for getSupportKey to report something other than "error".
        assertTrue(s.tickUntil(() -> !"error".equals(get(checker, "getSupportKey")), 1000));
        return s;
    }

    /** A public field or getter, by name: a second start in this JVM has plug-in classes of its own. */
    private static Object get(Object o, String member) {
        try {
            // A name starting with "get" is called as a public no-argument method; any other name
            // is read as a public field.
            return member.startsWith("get") ? o.getClass().getMethod(member).invoke(o) : o.getClass().getField(member).get(o);
        } catch (ReflectiveOperationException e) {
            // Wraps the checked reflection failures, so callers such as stream lambdas need no
            // throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** The class names of the window opener, item storage and toast sender the plug-in picks on this version. */
    private static List<String> adapters(File dir, String version) throws IOException {
        StandInServer s = start(dir, version);
        try {
            Object p = s.getServer().getPluginManager().getPlugin("vzBackpack");
            // The names come back in the fixed order windowOpener, itemStorage, advancementSender,
            // which is the order the expected lists use.
            return Stream.of("windowOpener", "itemStorage", "advancementSender").map(f -> get(p, f).getClass().getSimpleName()).toList();
        } finally {
            s.stop();
        }
    }

    @Test
    void paperAndSpigotGetTheAdaptersOfTheirVersion() throws IOException {
        // Each version gets its own subfolder, so the two servers do not share a plugins
        // directory.
        assertEquals(List.of("PaperMenuInventoryOpener", "ItemStackMap", "PaperAdvancementSenderV1_21_R5"), adapters(new File(dir, "paper"), PAPER));
        assertEquals(List.of("WindowOpenerV1_21_R3", "HashItemStorage", "AdvancementSenderV1_21_R3"), adapters(new File(dir, "spigot"), SPIGOT));
    }

    @Test
    void onSpigotABackpackIsGivenOpenedAndReTitledAndTheToastShownAndWhenPlacedSeenThroughAFlower() throws Exception {
        StandInServer s = start(dir, SPIGOT);
        try {
            // Alice joins, accepts and loads the resource pack, and is moved. The waits give the
            // plug-in ticks to send its welcome advancement.
            for (String l : new String[]{"join alice", "pack alice accepted", "pack alice downloaded", "pack alice loaded", "wait 5", "tp alice 5 64 5", "wait 45"}) s.console(l);
            assertTrue(s.received("alice").stream().anyMatch(l -> l.startsWith("UpdateAdvancements added=[vzbackpack:welcome GOAL toast")), s.received("alice")::toString);
            s.console("vzbackpack give alice red");
            ItemMeta meta = s.player("alice").getInventory().getItem(0).getItemMeta();
            assertEquals("Backpack from alice", meta.getDisplayName());
            assertEquals(14, meta.getCustomModelData());
            s.console("rightclick alice");
            // 54 slots is a 9x6 chest, matching the generic_9x6 screen checked below.
            assertEquals(54, s.player("alice").getOpenInventory().getTopInventory().getSize());
            // Lets the plug-in send its re-titled window, which must carry the "Backpack alice"
            // title.
            s.tick(25);
            assertTrue(s.received("alice").stream().anyMatch(l -> l.startsWith("OpenScreen window=1 type=minecraft:generic_9x6 title=") && l.contains("Backpack alice")), s.received("alice")::toString);
            // placed, the backpack is on bob's line of sight (whose owner he is shown) through flowers, but not through stone
            for (String l : new String[]{"close alice", "sneak alice true", "setblock 10 63 10 stone", "rightclick alice 10 63 10 up", "setblock 10 64 12 poppy",
                    "setblock 10 65 12 poppy", "join bob", "tp bob 10 64 14 -171.9 17.1"}) s.console(l);
            Object resolver = get(s.getServer().getPluginManager().getPlugin("vzBackpack"), "entityResolver");
            Method resolve = resolver.getClass().getMethod("resolveEntity", Player.class, int.class, boolean.class);
            // With the line of sight open, resolveEntity returns the item frame holding the placed
            // backpack.
            assertTrue(resolve.invoke(resolver, s.player("bob"), 5, false) instanceof ItemFrame);
            // Turning the upper poppy into stone blocks bob's view, so the resolver now finds
            // nothing.
            s.console("setblock 10 65 12 stone");
            assertNull(resolve.invoke(resolver, s.player("bob"), 5, false));
        } finally {
            s.stop();
        }
    }
}
