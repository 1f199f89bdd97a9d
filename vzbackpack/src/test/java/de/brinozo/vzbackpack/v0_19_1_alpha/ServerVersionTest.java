/*
 * Checks how ServerVersion.fromIntVersion maps a version number and a Paper flag to an adapter
 * set: the same number gives a Paper or a Spigot constant depending on the flag, a number below
 * the supported range gives UNSUPPORTED, and a newer number falls back to the newest set.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class ServerVersionTest {

    @Test
    void picksTheAdapterSetForTheServersVersion() {
        assertEquals(ServerVersion.Paper_1_21_R3, ServerVersion.fromIntVersion(1214, true));
        assertEquals(ServerVersion.Spigot_1_21_R3, ServerVersion.fromIntVersion(1214, false));
        assertEquals(ServerVersion.Paper_1_21_R5_2, ServerVersion.fromIntVersion(1218, true));
        assertEquals(ServerVersion.Spigot_1_21_R5, ServerVersion.fromIntVersion(1218, false));
        assertEquals(ServerVersion.UNSUPPORTED, ServerVersion.fromIntVersion(1200, true));
    }

    @Test
    void untestedNewerVersionsFallBackToTheNewestSet() {
        assertEquals(ServerVersion.Paper_26_2, ServerVersion.fromIntVersion(2630, true));
        assertEquals(ServerVersion.Spigot_26_2, ServerVersion.fromIntVersion(2630, false));
        // isUntested takes no argument, so this assertion depends on static state left by the
        // fromIntVersion calls just before it.
        assertTrue(ServerVersion.isUntested());
    }
}
