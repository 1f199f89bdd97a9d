/*
 * Runs two server starts on the same temporary folder within one test, so the second start reads
 * the database the first one wrote. Between the starts the player only closes the window and
 * quits. After the restart a new blue backpack, worn and then opened, must show the same items the
 * red one held.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.stream.IntStream;

import org.bukkit.craftbukkit.StandInServer;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static de.brinozo.vzbackpack.v0_19_1_alpha.CommandsTest.run;
import static de.brinozo.vzbackpack.v0_19_1_alpha.CommandsTest.start;
import static org.junit.jupiter.api.Assertions.assertEquals;

// The owner fills the backpack on several pages, closes it and quits; after a restart the items are back where they were.
class BackpackReloadTest {
    @TempDir
    File dir;

    /** The items in the storage columns of the open window, as "slot TYPE xN". */
    private static List<String> shown(StandInServer s, String player) {
        // Slots 0 to 53 are the six rows, and columns 0 and 8 are left out. For example, slot 52
        // counts, while 45 (column 0) and 53 (column 8) do not.
        return IntStream.range(0, 54).filter(i -> i % 9 > 0 && i % 9 < 8).mapToObj(i -> {
            ItemStack item = s.player(player).getOpenInventory().getTopInventory().getItem(i);
            return item == null ? null : i + " " + item.getType() + " x" + item.getAmount();
        }).filter(l -> l != null).toList();
    }

    private static String[] clicks(String player, String... slots) {
        return java.util.Arrays.stream(slots).map(n -> "click " + player + " " + n).toArray(String[]::new);
    }

    @Test
    void whatTheOwnerStoresOnEachPageIsThereAfterARestart() throws IOException {
        StandInServer s = start(dir);
        run(s, "join alice", "vzbackpack give alice red", "give-item alice STONE 20 1", "give-item alice LEATHER 5 2", "give-item alice CHEST 3 3",
                "give-item alice RED_DYE 7 4", "rightclick alice");
        // Clicks 82 to 85 pick up player slots 1 to 4. A click on 53 moves the view one row down
        // and a click on 8 one row up. So LEATHER lands at 52 in the first view, CHEST at 52 one
        // row lower, RED_DYE at 46 nine rows lower, and nine clicks on 8 return to the top for
        // STONE at slot 1.
        run(s, clicks("alice", "83", "52", "53", "84", "52", "53", "53", "53", "53", "53", "53", "53", "53", "85", "46", "8", "8", "8", "8", "8", "8", "8", "8", "8", "82", "1"));
        List<String> page1 = shown(s, "alice");
        assertEquals(List.of("1 STONE x20", "52 LEATHER x5"), page1);
        run(s, "close alice", "quit alice");
        s.stop();

        s = start(dir);
        try {
            // the backpack is worn and opened by sneaking and swapping hands
            run(s, "join alice", "vzbackpack give alice blue", "click alice 36", "click alice 5", "sneak alice true", "swap alice");
            assertEquals(page1, shown(s, "alice"));
            run(s, "click alice 53");
            // One click on 53 shifts every item up one row, so LEATHER moves from 52 to 43, with
            // CHEST in the row below it.
            assertEquals(List.of("43 LEATHER x5", "52 CHEST x3"), shown(s, "alice"));
            run(s, clicks("alice", "53", "53", "53", "53", "53", "53", "53", "53"));
            assertEquals(List.of("46 RED_DYE x7"), shown(s, "alice"));
        } finally {
            s.stop();
        }
    }
}
