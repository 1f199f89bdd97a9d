/*
 * Drives the plug-in's commands through a StandInServer that every test in the class shares:
 * started once in @BeforeAll, stopped in @AfterAll, with alice and an op admin joined. Each test
 * sends console lines through run and checks only the output those lines produced, so the tests do
 * not depend on their order. Any state a test changes, such as the debug flag, a joined player or
 * a permission, is read first or undone, because later tests use the same server. MenuCommandsTest
 * and PlacedBackpackTest reuse start, run and has.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.StandInServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

// /vzbackpack, help, support and debug through the dispatcher, and what a player without the permissions is refused.
class CommandsTest {
    /**
     * Static because the server is static, so the folder lives as long as the class and not just
     * one test.
     */
    @TempDir
    static File dir;
    static StandInServer s;

    /**
     * vzBackpack (web server off) on a stand-in server in dir, its commands registered and its support-key request answered: the
     * answer rewrites the configuration on another thread, which would race a language choice, a restart or the folder's removal.
     */
    static StandInServer start(File dir) throws IOException {
        File cfg = new File(dir, "plugins/vzBackpack/configuration.yml");
        // mkdirs returns true only when it created the folder, so the configuration is written on
        // the first start in a folder. A restart in the same folder keeps the file, including
        // whatever the plug-in saved into it.
        if (cfg.getParentFile().mkdirs()) try (InputStream in = CommandsTest.class.getResourceAsStream("/configuration.yml")) {
            // The match covers only the "enabled: true" directly before "port", so other enabled
            // keys in the file keep their values.
            Files.writeString(cfg.toPath(), new String(in.readAllBytes()).replace("enabled: true\n  port", "enabled: false\n  port"));
        }
        StandInServer s = StandInServer.start(CraftServer.Settings.fromSystemProperties().withDir(dir), true);
        // The result is ignored, so start still returns if the command is not registered within
        // 200 ticks.
        s.tickUntil(() -> s.getServer().getServer().getCommands().hasCommand("vzbackpack"), 200);
        int[] n = {0};
        // Because of the short-circuit, the command is sent only when n[0] was 0, 20, 40 and so
        // on: once per twenty evaluations, at most fifty times in 1000 ticks. The wait ends at the
        // first answer that holds no ": error".
        s.tickUntil(() -> n[0]++ % 20 == 0 && !has(s.console("vzbackpack support"), ": error"), 1000);
        return s;
    }

    /** Runs the console lines (a tick after each); returns what was printed meanwhile. */
    static List<String> run(StandInServer s, String... lines) {
        // The output size before the lines are sent marks where this call's lines begin, so
        // earlier output is excluded.
        int from = s.output().size();
        for (String l : lines) {
            s.console(l);
            // One tick after each line lets the server handle it before the next line arrives. For
            // example, a join is processed before the "as" line that uses that player.
            s.tick(1);
        }
        return s.output().subList(from, s.output().size());
    }

    /**
     * Plain substring match on any line. An empty list gives false.
     */
    static boolean has(List<String> lines, String part) {
        return lines.stream().anyMatch(l -> l.contains(part));
    }

    @BeforeAll
    static void startServer() throws IOException {
        s = start(dir);
        run(s, "join alice", "join admin", "op admin");
    }

    @AfterAll
    static void stop() {
        s.stop();
    }

    @Test
    void infoShowsVersionAndServer() {
        List<String> out = run(s, "as alice vzbackpack");
        // The supplier builds the failure message only when the assertion fails.
        assertTrue(has(out, "Version - 0.19.3-alpha") && has(out, "Server - Paper 1.21.4") && has(out, "/vzbackpack help"), out::toString);
    }

    @Test
    void helpListsOnlyWhatTheSenderMayUse() {
        List<String> alice = run(s, "as alice vzbackpack help"), admin = run(s, "as admin vzbackpack help");
        // The count of three hidden commands matches the three admin-only commands asserted on the
        // next two lines.
        assertTrue(has(alice, "/vzbackpack visibility") && has(alice, "3 commands are hidden"), alice::toString);
        assertFalse(has(alice, "/vzbackpack view") || has(alice, "/vzbackpack give") || has(alice, "/vzbackpack language"));
        assertTrue(has(admin, "/vzbackpack view") && has(admin, "/vzbackpack give") && has(admin, "/vzbackpack language"), admin::toString);
        assertFalse(has(admin, "hidden"));
    }

    @Test
    void supportShowsTheKeyToAnOpWithThePermission() {
        assertTrue(has(run(s, "as admin vzbackpack support"), "Your support key: "));
        // Without "as", the line runs as the console, which is expected to see the key too.
        assertTrue(has(run(s, "vzbackpack support"), "Your support key: "));
    }

    @Test
    void debugIsSwitchedOnlyWithItsPermission() {
        // Read first because the flag belongs to the shared plug-in instance, and this test
        // compares against it instead of assuming it starts off.
        boolean before = vzBackpack.getInstance().isDebug();
        // dev is joined without op, so dev is a player who lacks the debug permission.
        run(s, "join dev localhost 3f2a9c1e-7b4d-4e8a-9c21-5d6e7f8a9b0c");
        assertFalse(has(run(s, "as dev vzbackpack debug", "as alice vzbackpack debug"), "Debug:"));
        assertEquals(before, vzBackpack.getInstance().isDebug());
        // The expected text follows from before: if debug was on, the toggle must report "Debug:
        // off".
        assertTrue(has(run(s, "as admin vzbackpack debug"), "Debug: " + (before ? "off" : "on")));
        assertEquals(!before, vzBackpack.getInstance().isDebug());
        // Removes dev so the other tests see only alice and admin.
        run(s, "quit dev");
    }

    @Test
    void aPlayerWithoutThePermissionIsRefused() {
        assertTrue(has(run(s, "as alice vzbackpack support"), "You do not have permission to use this command."));
        // No "opened" line means neither menu was shown to alice.
        assertFalse(has(run(s, "as alice vzbackpack view", "as alice vzbackpack language"), "opened"));
        // The permission is set false even though admin is op, then unset in the same run so that
        // later support checks for admin still pass.
        List<String> deniedOp = run(s, "perm admin vzbackpack.support false", "as admin vzbackpack support", "perm admin vzbackpack.support unset");
        assertTrue(has(deniedOp, "You do not have permission to use this command."), deniedOp::toString);
    }
}
