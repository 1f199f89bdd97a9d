/*
 * Fixed set of texture constants, each bound to a one-character string from the Unicode private
 * use area.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import lombok.Getter;

@Getter
public enum BackpackTexture {
    TRASH_OVERLAY("\uF799"),

    BLACK_BACKPACK("\uF800"),
    BLUE_BACKPACK("\uF801"),
    BROWN_BACKPACK("\uF802"),
    CYAN_BACKPACK("\uF803"),
    GRAY_BACKPACK("\uF804"),
    GREEN_BACKPACK("\uF805"),
    LIGHT_BLUE_BACKPACK("\uF806"),
    LIGHT_GRAY_BACKPACK("\uF807"),
    LIME_BACKPACK("\uF808"),
    MAGENTA_BACKPACK("\uF809"),
    ORANGE_BACKPACK("\uF80A"),
    PINK_BACKPACK("\uF80B"),
    PURPLE_BACKPACK("\uF80C"),
    RED_BACKPACK("\uF80D"),
    WHITE_BACKPACK("\uF80E"),
    YELLOW_BACKPACK("\uF80F");

    private final String unicodeChar;

    BackpackTexture(String unicodeChar) {
        this.unicodeChar = unicodeChar;
    }
}
