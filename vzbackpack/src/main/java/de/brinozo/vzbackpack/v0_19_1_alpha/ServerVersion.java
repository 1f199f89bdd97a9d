/*
 * Maps a numeric server version plus a Paper flag to one enum constant and keeps the detected
 * constant in static state. Callers run fromIntVersion, store the result with set and read it
 * later with get, which returns null until set is called. Each constant lists the numbers it
 * covers, and the flag keeps the Spigot and Paper sets apart.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.Arrays;

import lombok.Getter;

public enum ServerVersion {

    // Spigot 1.20 - 1.20.6
    Spigot_1_20_R1(false, 1201),
    Spigot_1_20_R2(false, 1202),
    Spigot_1_20_R3(false, 1203, 1204),
    Spigot_1_20_R4(false, 1205, 1206),

    // Spigot 1.21 - 1.21.11
    Spigot_1_21_R1(false, 1210, 1211),
    Spigot_1_21_R2(false, 1212, 1213),
    Spigot_1_21_R3(false, 1214),
    Spigot_1_21_R4(false, 1215),
    Spigot_1_21_R5(false, 1216, 1217, 1218),
    Spigot_1_21_R6(false, 1219, 12110),
    Spigot_1_21_R7(false, 12111),

    // Spigot 26.1 - 26.2
    Spigot_26_1(false, 2610, 2611, 2612),
    Spigot_26_2(false, 2620),


    // Paper 1.20 - 1.20.6
    Paper_1_20_R1(true, 1201),
    Paper_1_20_R2(true, 1202),
    Paper_1_20_R3(true, 1203, 1204),
    Paper_1_20_R4(true, 1205, 1206),

    // Paper 1.21 - 1.21.11
    Paper_1_21_R1(true, 1210, 1211),
    Paper_1_21_R2(true, 1212, 1213),
    Paper_1_21_R3(true, 1214),
    Paper_1_21_R4(true, 1215),
    Paper_1_21_R5(true, 1216),
    Paper_1_21_R5_2(true, 1217, 1218),
    Paper_1_21_R6(true, 1219, 12110),
    Paper_1_21_R7(true, 12111),

    // Paper 26.1 - 26.2
    Paper_26_1(true, 2610, 2611, 2612),
    Paper_26_2(true, 2620),


    // Unsupported server version, <= 1.20.0
    UNSUPPORTED(false, 0);


    private static ServerVersion serverVersion;
    private final boolean isPaperBased;
    private final int[] intVersion;
    @Getter
    private static boolean untested = false;


    ServerVersion(boolean isPaperBased, int... intVersion) {
        this.isPaperBased = isPaperBased;
        this.intVersion = intVersion;
    }

    public static void set(ServerVersion serverVersion) {
        ServerVersion.serverVersion = serverVersion;
    }

    public static ServerVersion get() {
        return serverVersion;
    }

    /**
     * Example: fromIntVersion(1217, true) skips every Spigot constant and returns Paper_1_21_R5_2,
     * while (1217, false) returns Spigot_1_21_R5; anything below 1201 returns UNSUPPORTED before
     * the loop, so its 0 never matches.
     */
    public static ServerVersion fromIntVersion(int intVersion, boolean isPaperBased) {
        if(intVersion < 1201) return UNSUPPORTED;
        for(ServerVersion version : values()) {
            if(version.isPaperBased != isPaperBased) {
                continue;
            }
            if(Arrays.stream(version.intVersion).anyMatch(i -> i == intVersion)) {
                return version;
            }
        }
        // A number with no match sets the static untested flag, which nothing here resets, and
        // falls back to the newest constant for the platform.
        untested = true;
        return isPaperBased ? Paper_26_2 : Spigot_26_2;
    }
}
