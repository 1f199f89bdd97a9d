/*
 * Starts the plug-in on a StandInServer rooted in a fresh temporary folder. start writes
 * configuration.yml and, when asked, database.yml from test resources, each with one text
 * replacement, then boots the server. The first test checks a normal start and that the pool is
 * closed after stop. The second checks that an unknown database type is only logged and leaves the
 * plug-in enabled but without its command.
 */
package de.brinozo.vzbackpack.core;

import com.zaxxer.hikari.HikariDataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

// The plug-in's start on the stand-in Paper 1.21.4 (web server off): database, tables and command, and a database.yml it cannot use.
class StartTest {
    /**
     * JUnit gives each test its own empty folder, so the two tests never share a database or
     * configuration.
     */
    @TempDir
    File dir;

    /** Starts the server with the web server off and, unless databaseType is null, a database.yml of that type. */
    private StandInServer start(String databaseType) throws IOException {
        new File(dir, "plugins/vzBackpack").mkdirs();
        // replace changes every match, so it turns off any enabled flag that sits directly above
        // an indented port line.
        copy("configuration.yml", "enabled: true\n  port", "enabled: false\n  port");
        // With null no database.yml is written, so the file found later in the first test was
        // created by the plug-in itself.
        if (databaseType != null) copy("database.yml", "type: local", "type: " + databaseType);
        return StandInServer.start(CraftServer.Settings.fromSystemProperties().withDir(dir), true);
    }

    private void copy(String name, String from, String to) throws IOException {
        try (InputStream in = StartTest.class.getResourceAsStream("/" + name)) {
            Files.writeString(new File(dir, "plugins/vzBackpack/" + name).toPath(), new String(in.readAllBytes()).replace(from, to));
        }
    }

    private static boolean enabled(StandInServer s) {
        return s.getServer().getPluginManager().getPlugin("vzBackpack").isEnabled();
    }

    @Test
    void startsWithItsTablesAndRegistersTheCommandAndClosesItsPoolWhenStopped() throws Exception {
        StandInServer s = start(null);
        HikariDataSource pool;
        try {
            // The command is looked up in the server's own command tree, and the check fails if it
            // has not appeared within tickUntil's limit of 200.
            assertTrue(s.tickUntil(() -> s.getServer().getServer().getCommands().hasCommand("vzbackpack"), 200));
            assertTrue(enabled(s) && s.output().stream().anyMatch(l -> l.contains("Plugin loaded. ✓")), s.output()::toString);
            Set<String> tables = new HashSet<>();
            // The SQLite file is opened directly over JDBC, and the set of tables must match
            // exactly, so an extra table fails the test too.
            try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + new File(dir, "plugins/vzBackpack/backpacks.db"));
                 ResultSet r = c.createStatement().executeQuery("SELECT name FROM sqlite_master WHERE type = 'table'")) {
                while (r.next()) tables.add(r.getString(1));
            }
            assertEquals(Set.of("backpacks", "usersettings"), tables);
            assertTrue(new File(dir, "plugins/vzBackpack/database.yml").isFile());
            // The pool is taken while the server is still running, because it is only checked
            // after stop.
            pool = vzBackpack.getInstance().dataSource;
        } finally {
            s.stop();
        }
        assertTrue(pool.isClosed());
    }

    @Test
    void aDatabaseTypeOfNoneOfTheThreeIsLoggedAndLeavesTheServerRunningWithoutTheCommand() throws IOException {
        StandInServer s = start("postgres");
        try {
            assertTrue(s.tickUntil(() -> s.output().stream().anyMatch(l -> l.contains("WARNING]: [ᴠᴢʙᴀᴄᴋᴘᴀᴄᴋ] Couldn't configure database!")), 200), s.output()::toString);
            // Twenty more ticks give any later disabling time to happen before the checks below.
            s.tick(20);
            assertTrue(enabled(s));
            assertFalse(s.getServer().getServer().getCommands().hasCommand("vzbackpack"));
            assertTrue(s.console("vzbackpack help").stream().anyMatch(l -> l.startsWith("Unknown command")));
            // A join that still succeeds shows the server kept running.
            assertTrue(s.console("join alice").contains("alice joined the game"));
        } finally {
            s.stop();
        }
    }
}
