package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertTrue;

// Backpack items and a visibility choice stored in the MariaDB of .ci/mariadb, inserted, updated and loaded back after restarts.
class MariaDbStorageTest {
    @TempDir
    static File dir;

    // Starts the server, then for alice: a new backpack opened from the hand with the item put in (if any), then the visibility menu clicked at slot.
    private static String visit(String item, int visibilitySlot) {
        StandInServer s = StandInServer.start(CraftServer.Settings.fromSystemProperties().withDir(dir), true);
        s.tickUntil(() -> s.getServer().getServer().getCommands().hasCommand("vzbackpack"), 200);
        // With no item, "wait" takes the place of the give-item line.
        for (String l : new String[]{"join alice", "pack alice loaded", "vzbackpack give alice red", item == null ? "wait" : "give-item alice " + item + " 5 5", "rightclick alice"}) s.console(l);
        // First dump: the opened backpack, with contents loaded from the database.
        String view = String.join("\n", s.console("inv alice"));
        for (String l : new String[]{item == null ? "wait" : "click alice 86 shift", "close alice", "as alice vzbackpack visibility"}) s.console(l);
        // Second dump: the visibility menu, taken before this visit clicks, so it shows the choice
        // stored by the previous visit.
        view += "\n" + String.join("\n", s.console("inv alice"));
        for (String l : new String[]{"click alice " + visibilitySlot, "quit alice"}) s.console(l);
        s.stop();
        return view;
    }

    @Test
    void itemsAndVisibilityAreInsertedUpdatedAndReloaded() throws Exception {
        try (Connection c = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/vzbackpack_test", "vzbackpack", "vzbackpack")) {
            // Dropping both tables makes the first visit insert rows and the later visits update
            // them.
            c.createStatement().execute("DROP TABLE IF EXISTS backpacks, usersettings");
        }
        File cfg = new File(dir, "plugins/vzBackpack/configuration.yml");
        cfg.getParentFile().mkdirs();
        try (InputStream in = MariaDbStorageTest.class.getResourceAsStream("/configuration.yml")) {
            Files.writeString(cfg.toPath(), new String(in.readAllBytes()).replace("enabled: true\n  port", "enabled: false\n  port"));
        }
        Files.writeString(new File(cfg.getParentFile(), "database.yml").toPath(),
                "type: mariadb\nhost: 127.0.0.1\nport: \"3306\"\ndatabase: vzbackpack_test\nusername: vzbackpack\npassword: vzbackpack\n");

        // Visit one stores LEATHER and clicks slot 5. Visit two must load that LEATHER and show
        // "Hide both" selected, then adds STONE and clicks slot 7. Visit three must show both
        // items and "Show both" selected.
        visit("LEATHER", 5);
        String second = visit("STONE", 7);
        assertTrue(second.contains("raw 1: ItemStack{LEATHER x 5}"), second);
        assertTrue(second.contains("raw 5: ItemStack{CANDLE x 1, ItemMeta:{display-name=Hide both, custom-model-data=102, PublicBukkitValues={vzbackpack:selected=1}"), second);
        String third = visit(null, 7);
        for (String line : List.of("raw 1: ItemStack{LEATHER x 5}", "raw 2: ItemStack{STONE x 5}", "display-name=Show both, custom-model-data=103, PublicBukkitValues={vzbackpack:selected=1}")) {
            assertTrue(third.contains(line), third);
        }
    }
}
