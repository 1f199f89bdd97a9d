/*
 * Checks the view, visibility and language commands across a restart. Each test gets its own
 * folder, because the TempDir is not static. acrossRestart runs the first lines on one server,
 * stops it and starts another in the same folder for the rest. Assertions on the later lines
 * therefore pass only if the plug-in stored the data. start leaves an existing configuration in
 * place, so a choice saved into it carries over.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.craftbukkit.StandInServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static de.brinozo.vzbackpack.v0_19_1_alpha.CommandsTest.has;
import static de.brinozo.vzbackpack.v0_19_1_alpha.CommandsTest.run;
import static de.brinozo.vzbackpack.v0_19_1_alpha.CommandsTest.start;
import static org.junit.jupiter.api.Assertions.assertTrue;

// view, visibility and language through the dispatcher; what they store is checked after a restart.
class MenuCommandsTest {
    @TempDir
    File dir;

    /** Runs the lines before a restart and the others after it; returns what was printed by both. */
    private List<String> acrossRestart(String[] before, String... after) throws IOException {
        StandInServer s = start(dir);
        // The ArrayList copy keeps the first server's lines after s is replaced.
        List<String> out = new ArrayList<>(run(s, before));
        s.stop();
        s = start(dir);
        out.addAll(run(s, after));
        s.stop();
        return out;
    }

    @Test
    void viewOpensAStoredBackpackOfAnOfflineOwnerOrListsEveryOwner() throws IOException {
        // After the restart, "view Alice", "view alice" and clicking slot 0 of the owner list each
        // open alice's backpack, which gives the three opened lines counted below. bob appears in
        // the list only because he opened a backpack before quitting.
        List<String> out = acrossRestart(new String[]{"join alice", "vzbackpack give alice red", "give-item alice STONE 5 1",
                        "rightclick alice", "click alice 82 shift", "close alice", "quit alice",
                        "join bob", "vzbackpack give bob red", "rightclick bob", "close bob", "quit bob"},
                "join admin", "op admin", "as admin vzbackpack view Alice", "inv admin", "close admin", "as admin vzbackpack view alice",
                "close admin", "as admin vzbackpack view", "wait 2", "inv admin", "click admin 0", "close admin", "as admin vzbackpack view carol");
        assertTrue(out.stream().filter(l -> l.startsWith("[to admin] [inventory] opened") && l.contains("Backpack alice")).count() == 3 && has(out, "raw 1: ItemStack{STONE x 5}"), out::toString);
        assertTrue(has(out, "display-name=alice, PublicBukkitValues={vzbackpack:view=1}") && has(out, "display-name=bob, PublicBukkitValues={vzbackpack:view=1}"), out::toString);
        // carol never had a backpack, so view reports none.
        assertTrue(has(out, "No backpack found for carol."), out::toString);
    }

    @Test
    void aVisibilityChoiceIsStoredAndSetsTheModelWhenOpenedFromTheHand() throws IOException {
        // Slot 5 is clicked before the restart, and the backpack opened from the hand afterwards
        // shows the stored choice in its model data.
        List<String> out = acrossRestart(new String[]{"join alice", "as alice vzbackpack visibility", "click alice 5"},
                "join alice", "vzbackpack give alice red", "rightclick alice", "inv alice", "close alice", "as alice vzbackpack visibility", "inv alice");
        assertTrue(has(out, "Backpack from alice, lore=[Provides more space for blocks and items.], custom-model-data=1402"), out::toString);
        // The menu reopened after the restart shows "Hide both" selected, the slot-5 choice.
        assertTrue(has(out, "display-name=Hide both, custom-model-data=102, PublicBukkitValues={vzbackpack:selected=1}"), out::toString);
    }

    @Test
    void choosingGermanInTheLanguageMenuSwitchesTheMessages() throws IOException {
        // Slot 0 of the language menu is Deutsch. The German help text after the restart shows the
        // choice was stored.
        List<String> out = acrossRestart(new String[]{"join admin", "op admin", "as admin vzbackpack language", "inv admin", "click admin 0"},
                "join admin", "as admin vzbackpack help");
        assertTrue(has(out, "display-name=Deutsch (Deutschland)") && has(out, "display-name=English (United States)"), out::toString);
        assertTrue(has(out, "Die Sprache wurde auf Deutsch (Deutschland) geändert.") && has(out, "/vzbackpack help - Diese Hilfe anzeigen"), out::toString);
    }
}
