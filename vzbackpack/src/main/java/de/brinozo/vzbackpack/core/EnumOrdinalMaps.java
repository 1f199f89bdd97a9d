/*
 * Builds four lookup arrays at class load, one per enum, each indexed by a constant's ordinal and
 * holding a fixed case number for it. The static block fills them in a set order with one guarded
 * assignment per constant, and a switch reads map[value.ordinal()] to pick its case. Slots never
 * assigned keep the int default 0, which no assignment uses, so a value with no entry falls
 * through to the default branch. The arrays are shared static state and are not written again
 * after the block ends.
 */
package de.brinozo.vzbackpack.core;

import de.brinozo.vzbackpack.v0_19_1_alpha.Language;
import de.brinozo.vzbackpack.v0_19_1_alpha.SenderType;
import de.brinozo.vzbackpack.v0_19_1_alpha.ServerType;
import de.brinozo.vzbackpack.v0_19_1_alpha.ServerVersion;

/*
 * Maps the ordinals of the enum constants to fixed case numbers, so that
 * switches over these enums stay valid if constants are added or missing.
 */
class EnumOrdinalMaps {
    /**
     * These are blank finals: each is assigned exactly once in the static block below, and Java
     * rejects the class if any is left unset or set twice.
     */
    static final int[] serverVersionMap;
    static final int[] serverSoftwareMap;
    static final int[] messageTargetMap;
    /**
     * This array is created at its declaration, which runs before the static block, so the
     * language assignments can start at once. The other three arrays are created inside the block
     * just before their first assignment.
     */
    static final int[] languageCodeMap = new int[Language.values().length];

    static {
        // Each assignment is wrapped alone. A NoSuchFieldError, raised when the named constant is
        // absent from the enum at run time, then skips only that one slot and the rest still load.
        try {
            languageCodeMap[Language.zh_Hant.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            languageCodeMap[Language.zh_Hans.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            languageCodeMap[Language.ko_KR.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        // The length comes from values(), so every ordinal of the running enum is a valid index.
        // For example, a SenderType with five constants gives five slots, of which at most three
        // get the numbers 1 to 3.
        messageTargetMap = new int[SenderType.values().length];
        try {
            messageTargetMap[SenderType.console.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            messageTargetMap[SenderType.ingame.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            messageTargetMap[SenderType.ingameRgb.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        serverSoftwareMap = new int[ServerType.values().length];
        try {
            serverSoftwareMap[ServerType.PAPER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            serverSoftwareMap[ServerType.PURPUR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            serverSoftwareMap[ServerType.PUFFERFISH.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            serverSoftwareMap[ServerType.LEAF.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            serverSoftwareMap[ServerType.LIGHTSPIGOT.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            serverSoftwareMap[ServerType.UNIVERSESPIGOT.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            serverSoftwareMap[ServerType.SPIGOT.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            serverSoftwareMap[ServerType.MOHIST.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        // Case numbers follow the order of these statements, not the ordinals or the version
        // order: Paper_1_20_R4 gets 7, between Paper_1_21_R5 at 6 and Paper_1_21_R1 at 8. Numbers
        // 1 to 14 go to the Paper constants and 15 to 27 to the Spigot ones, so each number
        // belongs to exactly one constant.
        serverVersionMap = new int[ServerVersion.values().length];
        try {
            serverVersionMap[ServerVersion.Paper_26_2.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Paper_26_1.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Paper_1_21_R7.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Paper_1_21_R5_2.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Paper_1_21_R6.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Paper_1_21_R5.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Paper_1_20_R4.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Paper_1_21_R1.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Paper_1_21_R2.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Paper_1_21_R3.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Paper_1_21_R4.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Paper_1_20_R3.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Paper_1_20_R2.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Paper_1_20_R1.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Spigot_26_2.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Spigot_26_1.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Spigot_1_21_R7.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Spigot_1_21_R6.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Spigot_1_21_R5.ordinal()] = 19;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Spigot_1_21_R4.ordinal()] = 20;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Spigot_1_21_R3.ordinal()] = 21;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Spigot_1_21_R2.ordinal()] = 22;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Spigot_1_21_R1.ordinal()] = 23;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Spigot_1_20_R4.ordinal()] = 24;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Spigot_1_20_R3.ordinal()] = 25;
        } catch (NoSuchFieldError e) {}
        try {
            serverVersionMap[ServerVersion.Spigot_1_20_R2.ordinal()] = 26;
        } catch (NoSuchFieldError e) {}
        try {
            // This is the last of the 27 version entries. A constant in ServerVersion with no line
            // here keeps the slot value 0.
            serverVersionMap[ServerVersion.Spigot_1_20_R1.ordinal()] = 27;
        } catch (NoSuchFieldError e) {}
    }
}
