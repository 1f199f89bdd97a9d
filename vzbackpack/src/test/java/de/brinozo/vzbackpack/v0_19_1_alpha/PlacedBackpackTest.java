/*
 * Checks a backpack placed in the world as an item frame, on one server shared through
 * CommandsTest.start. place sneaks a red backpack onto a stone and returns the frame's entity id,
 * which the hit and interact commands use. Each test places at its own x (0, 20 or 40) so the
 * frames in the shared world do not interfere. frame finds them by block x and z. The tests cover:
 * pickup by the owner's sneak hit, a piston blocked next to a frame, and a second player's code
 * entry, where enter reads the code the owner was told.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.craftbukkit.entity.CraftEntity;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static de.brinozo.vzbackpack.v0_19_1_alpha.CommandsTest.has;
import static de.brinozo.vzbackpack.v0_19_1_alpha.CommandsTest.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

// A backpack placed in the world as a frame: picking it up, its protection, and another player opening it with the owner's code.
class PlacedBackpackTest {
    @TempDir
    static File dir;
    static StandInServer s;

    @BeforeAll
    static void start() throws IOException {
        s = CommandsTest.start(dir);
    }

    @AfterAll
    static void stop() {
        s.stop();
    }

    /** The player, who must stand clear of x z, places a red backpack on a stone at x 63 z; returns the frame's entity id. */
    private static int place(String player, int x, int z) {
        // -silent is passed with the give command, and the player stops sneaking afterwards so
        // later clicks are not sneak clicks.
        run(s, "join " + player, "vzbackpack give " + player + " red -silent", "sneak " + player + " true",
                "setblock " + x + " 63 " + z + " stone", "rightclick " + player + " " + x + " 63 " + z + " up", "sneak " + player + " false");
        ItemFrame f = frame(x, z);
        // The placed frame carries the placer's UUID under the owner key.
        assertEquals(s.player(player).getUniqueId().toString(), f.getPersistentDataContainer().get(new NamespacedKey("vzbackpack", "owneruuid"), PersistentDataType.STRING));
        return ((CraftEntity) f).getEntityId();
    }

    private static ItemFrame frame(int x, int z) {
        // Matches on block x and z only, returns the first frame found, or null if there is none.
        return s.getServer().getDefaultWorld().getEntities().stream().filter(e -> e instanceof ItemFrame f && f.getLocation().getBlockX() == x
                && f.getLocation().getBlockZ() == z).map(e -> (ItemFrame) e).findFirst().orElse(null);
    }

    @Test
    void aPlacedBackpackIsPickedUpByItsOwnersSneakHit() {
        int id = place("alice", 0, 0);
        // The main hand is empty because the backpack left it when placed.
        assertNull(s.player("alice").getInventory().getItemInMainHand());
        run(s, "sneak alice true", "hit alice " + id);
        assertNull(frame(0, 0));
        ItemStack back = s.player("alice").getInventory().getItem(0);
        assertTrue(CandleColors.isBackpackCandle(back));
        assertEquals(14, back.getItemMeta().getCustomModelData());
        assertEquals(s.player("alice").getUniqueId().toString(), back.getItemMeta().getPersistentDataContainer().get(new NamespacedKey("vzbackpack", "owneruuid"), PersistentDataType.STRING));
    }

    @Test
    void aPistonNextToAPlacedBackpackIsStopped() {
        place("bob", 20, 0);
        // The frame hangs in the block above the stone at x 20, so the first piston at x 18 pushes
        // the stone at 19 toward it. The second piston at x 30 pushes the stone at 31 away from
        // the frame, to 32.
        List<String> out = run(s, "setblock 19 64 0 stone", "piston 18 64 0 east", "setblock 31 64 0 stone", "piston 30 64 0 east");
        assertTrue(has(out, "cancelled: BlockPistonExtendEvent"), out::toString);
        // The blocked push leaves the stone at 19, while the unblocked one moves its stone to 32.
        assertEquals(Material.STONE, block(19));
        assertEquals(Material.STONE, block(32));
    }

    private static Material block(int x) {
        return new Location(s.getServer().getDefaultWorld(), x, 64, 0).getBlock().getType();
    }

    /** The asker types the code (null: the one the owner was last told in chat) with the hotbar keys, slot n - 1 for the digit n. */
    private static List<String> enter(String asker, String owner, String code) {
        // Only the owner's last received line is searched, for four digits from 2 to 8.
        Matcher m = Pattern.compile("([2-8]{4})").matcher(s.received(owner).getLast());
        assertTrue(m.find(), s.received(owner)::toString);
        List<String> out = List.of();
        // c - '1' maps digit 5 to slot 4. Only the output of the last key press is returned.
        for (char c : (code == null ? m.group(1) : code).toCharArray()) out = run(s, "hold " + asker + " " + (c - '1'));
        return out;
    }

    @Test
    void anotherPlayerOpensThePlacedBackpackOnlyWithTheOwnersCode() {
        int id = place("carol", 40, 0);
        // dave is made op, yet the test still expects him to need the code. He stands three blocks
        // from the frame.
        run(s, "join dave", "op dave", "tp dave 40 64 3", "interact dave " + id);
        // 1111 uses a digit outside 2 to 8, so it can never match the code.
        assertTrue(has(enter("dave", "carol", "1111"), "[to dave] [title] Cancelled"));
        // A title starting with "Crafting" means dave is back in his own inventory view, with no
        // backpack open.
        assertTrue(s.player("dave").getOpenInventory().getTitle().startsWith("Crafting"));
        run(s, "interact dave " + id);
        enter("dave", "carol", null);
        run(s, "wait 2");
        // Colour codes (§ plus one character) are stripped before the title is compared.
        assertTrue(s.player("dave").getOpenInventory().getTitle().replaceAll("§.", "").contains("Backpack carol"));
    }
}
