/*
 * Checks the plug-in's WorldGuard and Shopkeepers hooks on one server shared by both tests, with
 * the web server off. Before the start, a regions file defines a region that denies building. One
 * test places a backpack inside the region, where it must be refused, and outside, where a frame
 * must appear. The other sells a backpack through a shop and checks whose it becomes. frames
 * counts item frames in the default world, and the shop test places none, so the counts in the
 * placing test hold in either order.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.bukkit.NamespacedKey;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataContainer;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

// vzBackpack (web server off) on the stand-in server with the WorldGuard and Shopkeepers stand-ins.
class HooksTest {
    @TempDir
    static File dir;
    static StandInServer s;

    @BeforeAll
    static void start() throws IOException {
        // Both plug-in folders must exist before the files are written into them.
        File cfg = new File(dir, "plugins/vzBackpack/configuration.yml"), regions = new File(dir, "plugins/WorldGuard/regions.yml");
        cfg.getParentFile().mkdirs();
        regions.getParentFile().mkdirs();
        try (InputStream in = HooksTest.class.getResourceAsStream("/configuration.yml")) {
            Files.writeString(cfg.toPath(), new String(in.readAllBytes()).replace("enabled: true\n  port", "enabled: false\n  port"));
        }
        // The region spans x and z from -10 to 10 and y from 0 to 255, so a stone at 0 63 0 lies
        // inside it and one at 50 63 50 lies outside.
        Files.writeString(regions.toPath(), "spawn: {world: world, min: [-10, 0, -10], max: [10, 255, 10], flags: {build: deny, use: allow}}\n");
        s = StandInServer.start(CraftServer.Settings.fromSystemProperties().withDir(dir).withHooks("WorldGuard", "Shopkeepers"), true);
    }

    @AfterAll
    static void stop() {
        s.stop();
    }

    private static long frames() {
        return s.getServer().getDefaultWorld().getEntities().stream().filter(e -> e instanceof ItemFrame).count();
    }

    @Test
    void placingInARegionThatDeniesBuildingIsRefused() {
        // alice sneaks and right-clicks the top face of the stone inside the region.
        for (String l : new String[]{"join alice", "vzbackpack give alice red", "sneak alice true", "setblock 0 63 0 stone", "rightclick alice 0 63 0 up"}) s.console(l);
        assertTrue(s.received("alice").stream().anyMatch(l -> l.contains(vzBackpack.getInstance().getMessage(MessageKey.no_permission_place))));
        // No frame may exist after the refused placement.
        assertEquals(0, frames());
        // alice is moved two blocks off the target stone before placing outside the region.
        for (String l : new String[]{"setblock 50 63 50 stone", "tp alice 50 64 52", "rightclick alice 50 63 50 up", "quit alice"}) s.console(l);
        // Exactly one frame: the placement outside the region.
        assertEquals(1, frames());
    }

    @Test
    void aShopBackpackBoughtBecomesTheBuyersOwn() {
        // The -shopkeepers flag gives bob the shop form of the backpack, and carol buys it from
        // bob.
        for (String l : new String[]{"join bob", "join carol", "vzbackpack give bob red -shopkeepers", "shop-buy carol bob"}) s.console(l);
        ItemStack bought = s.player("carol").getInventory().getItem(0);
        PersistentDataContainer pdc = bought.getItemMeta().getPersistentDataContainer();
        // After the sale, the owner key holds the buyer's UUID.
        assertEquals(s.player("carol").getUniqueId().toString(), pdc.get(new NamespacedKey(vzBackpack.getInstance(), "owneruuid"), PersistentDataType.STRING));
        // The shop marker is removed from the bought item.
        assertFalse(pdc.has(new NamespacedKey(vzBackpack.getInstance(), "isShopkeepers"), PersistentDataType.BOOLEAN));
        assertTrue(CandleColors.isBackpackCandle(bought));
        // The sold backpack has left bob's first slot.
        assertEquals(null, s.player("bob").getInventory().getItem(0));
    }
}
