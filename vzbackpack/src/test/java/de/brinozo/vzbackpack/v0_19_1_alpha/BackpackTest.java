/*
 * Shares one server, started once in a static temporary folder with an op named admin, across all
 * tests. Each test joins players of its own, so the backpacks and trash of one test do not reach
 * another. Clicks name raw window slots, with the player's own inventory starting at 81, and the
 * helpers read owner UUIDs and slot contents as "TYPE xN".
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.inventory.Inventory;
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

// Getting a backpack (craft, re-dye, give) and working in its window: the slots it is stored in, sort and trash.
class BackpackTest {
    @TempDir
    static File dir;
    static StandInServer s;

    @BeforeAll
    static void start() throws IOException {
        s = CommandsTest.start(dir);
        run(s, "join admin", "op admin");
    }

    @AfterAll
    static void stop() {
        s.stop();
    }

    /**
     * Reads the owner UUID string stored under the vzbackpack:owneruuid key, and gives null when
     * the key is absent.
     */
    private static String owner(ItemStack backpack) {
        return backpack.getItemMeta().getPersistentDataContainer().get(new org.bukkit.NamespacedKey("vzbackpack", "owneruuid"), PersistentDataType.STRING);
    }

    /** The player gets a red backpack and opens it, then clicks these raw slots (player inventory slot n is raw 81 + n). */
    private static Inventory open(String player, String... moves) {
        // Each call gives and opens a new red backpack before the clicks are made.
        run(s, "vzbackpack give " + player + " red -silent", "rightclick " + player);
        for (String m : moves) run(s, "click " + player + " " + m);
        return s.player(player).getOpenInventory().getTopInventory();
    }

    private static String at(Inventory window, int slot) {
        ItemStack i = window.getItem(slot);
        return i == null ? null : i.getType() + " x" + i.getAmount();
    }

    @Test
    void craftingGivesABackpackOwnedByTheCrafterThatCanBeReDyed() {
        // Eight leather are placed around a chest in the centre of the grid, and a click on the
        // result slot puts the crafted backpack on the cursor.
        List<String> out = run(s, "join alice", "craft alice LEATHER LEATHER LEATHER LEATHER CHEST LEATHER LEATHER LEATHER LEATHER", "click alice 0");
        ItemStack crafted = s.player("alice").getOpenInventory().getCursor();
        assertTrue(CandleColors.isBackpackCandle(crafted) && has(out, "You crafted a backpack!"), out::toString);
        assertEquals(s.player("alice").getUniqueId().toString(), owner(crafted));
        // Re-dyeing must keep the owner UUID of the crafted backpack.
        run(s, "close alice", "craft alice RED_DYE RED_DYE @0 - - - - - -", "click alice 0");
        ItemStack dyed = s.player("alice").getOpenInventory().getCursor();
        assertEquals(14, dyed.getItemMeta().getCustomModelData());
        assertEquals(s.player("alice").getUniqueId().toString(), owner(dyed));
    }

    @Test
    void anOpGivesABackpackButNotOfAnUnknownColourOrToAnOfflinePlayer() {
        // GREEN in capitals is still accepted, mauve is not a known colour, and carol never
        // joined, so only the first give reaches bob.
        List<String> out = run(s, "join bob", "as admin vzbackpack give bob GREEN", "as admin vzbackpack give bob mauve", "as admin vzbackpack give carol red");
        ItemStack given = s.player("bob").getInventory().getItem(0);
        assertEquals(6, given.getItemMeta().getCustomModelData());
        assertEquals(s.player("bob").getUniqueId().toString(), owner(given));
        // An empty slot 1 shows that the two failed gives put nothing into bob's inventory.
        assertNull(s.player("bob").getInventory().getItem(1));
        assertTrue(has(out, "[to bob] | ᴠᴢʙᴀᴄᴋᴘᴀᴄᴋ • You received a backpack from admin.") && has(out, "[to admin] | ᴠᴢʙᴀᴄᴋᴘᴀᴄᴋ • You gave a backpack to bob."), out::toString);
        assertTrue(has(out, "[to admin] " + vzBackpack.getInstance().getMessage(MessageKey.unknown_color).formatted("mauve")), out::toString);
        assertTrue(has(out, "[to admin] No player was found"), out::toString);
    }

    @Test
    void anOwnerWhoseNameChangedStillOpensTheirOwnBackpack() {
        // Joining with a fixed UUID makes the second join, under a new name, the same player.
        String id = "5d0c7a52-1f6e-4b8a-9d3c-2e4f6a8b0c1d";
        run(s, "join gina localhost " + id, "vzbackpack give gina red -silent");
        ItemStack backpack = s.player("gina").getInventory().getItem(0);
        run(s, "quit gina", "join ginny localhost " + id);
        // the server keeps a player's inventory by id; the stand-in starts each join with an empty one
        s.player("ginny").getInventory().setItem(0, backpack);
        run(s, "rightclick ginny");
        // Removing each § together with the character after it strips the formatting codes, so the
        // check sees the plain title with the new name.
        assertTrue(s.player("ginny").getOpenInventory().getTitle().replaceAll("§.", "").contains("Backpack ginny"), s.received("ginny")::toString);
    }

    @Test
    void itemsAreStoredByRowAcrossThePages() {
        run(s, "join dave", "give-item dave STONE 5 1", "give-item dave LEATHER 6 2", "give-item dave CHEST 7 3");
        // STONE is placed at 52 and sits at 43 after one click on 53 moves the view a row down.
        Inventory window = open("dave", "82", "52", "53");
        assertEquals("STONE x5", at(window, 43));
        for (String m : new String[]{"83", "52", "53", "53", "53", "53", "53", "53", "53", "53", "84", "1"}) run(s, "click dave " + m);
        run(s, "close dave");
        Map<Integer, String> stored = BackpackStorage.loadItems(s.player("dave").getUniqueId(), vzBackpack.getInstance()).entrySet().stream()
                .collect(Collectors.toMap(Map.Entry::getKey, e -> e.getValue().getType().name()));
        // Each stored key is the window slot plus 9 for each row scrolled: STONE 52 + 0 = 52,
        // LEATHER 52 + 9 = 61 after one scroll, and CHEST 1 + 81 = 82 after nine.
        assertEquals(Map.of(52, "STONE", 61, "LEATHER", 82, "CHEST"), stored);
    }

    @Test
    void sortMergesStacksAndOrdersThemByName() {
        run(s, "join erin", "give-item erin STONE 30 1", "give-item erin WHITE_BANNER 1 2", "give-item erin STONE 40 3", "give-item erin LEATHER 9 4",
                "give-item erin BLUE_CANDLE 2 5", "give-item erin ITEM_FRAME 1 6");
        // The items go to window slots 52, 30, 2, 12, 3 and 4, and the final click on 9 sorts
        // them.
        Inventory window = open("erin", "82", "52", "83", "30", "84", "2", "85", "12", "86", "3", "87", "4", "9");
        // The two STONE stacks of 30 and 40 merge to 70 and split into 64 and 6, ordered by
        // material name from slot 1, which leaves slot 52 empty.
        assertEquals(List.of("BLUE_CANDLE x2", "ITEM_FRAME x1", "LEATHER x9", "STONE x64", "STONE x6", "WHITE_BANNER x1"),
                Arrays.asList(at(window, 1), at(window, 2), at(window, 3), at(window, 4), at(window, 5), at(window, 6)));
        assertNull(window.getItem(52));
    }

    @Test
    void theTrashKeepsWhatIsPutInUntilItIsClearedEvenWhenAnotherPlayersNameBeginsTheSame() {
        // tan is a prefix of tansy, so this pair checks that each player's trash is kept apart.
        run(s, "join tansy", "join tan", "give-item tansy STONE 12 1");
        // A click on 18 opens the trash window, and the clicks on 82 and 20 move the 12 STONE from
        // player slot 1 into trash slot 20.
        open("tansy", "18", "82", "20");
        run(s, "close tansy");
        // tan opens a trash window as well, and it must not take tansy's STONE.
        open("tan", "18");
        run(s, "close tan", "rightclick tansy", "click tansy 18");
        assertEquals("STONE x12", at(s.player("tansy").getOpenInventory().getTopInventory(), 20));
        // After these clicks the trash window, opened again, must be empty.
        for (String m : new String[]{"45", "0", "18"}) run(s, "click tansy " + m);
        assertNull(s.player("tansy").getOpenInventory().getTopInventory().getItem(20));
    }
}
