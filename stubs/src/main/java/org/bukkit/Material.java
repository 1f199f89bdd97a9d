// Stand-in for Bukkit's org.bukkit.Material: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit;

import java.util.Locale;

/**
 * Only the constants listed here exist, so getMaterial returns null for every other name, whereas
 * Bukkit's Material holds every block and item of the game.
 */
public enum Material implements Keyed {
    AIR(0, true), CANDLE(64, true), CHEST(64, true), POPPY(64, true), WHITE_BANNER(16, true), PLAYER_HEAD(64, true),
    WHITE_CANDLE(64, true), ORANGE_CANDLE(64, true), MAGENTA_CANDLE(64, true), LIGHT_BLUE_CANDLE(64, true), YELLOW_CANDLE(64, true),
    LIME_CANDLE(64, true), PINK_CANDLE(64, true), GRAY_CANDLE(64, true), LIGHT_GRAY_CANDLE(64, true), CYAN_CANDLE(64, true),
    PURPLE_CANDLE(64, true), BLUE_CANDLE(64, true), BROWN_CANDLE(64, true), GREEN_CANDLE(64, true), RED_CANDLE(64, true), BLACK_CANDLE(64, true),
    WHITE_DYE(64, false), ORANGE_DYE(64, false), MAGENTA_DYE(64, false), LIGHT_BLUE_DYE(64, false), YELLOW_DYE(64, false),
    LIME_DYE(64, false), PINK_DYE(64, false), GRAY_DYE(64, false), LIGHT_GRAY_DYE(64, false), CYAN_DYE(64, false),
    PURPLE_DYE(64, false), BLUE_DYE(64, false), BROWN_DYE(64, false), GREEN_DYE(64, false), RED_DYE(64, false), BLACK_DYE(64, false),
    LEATHER(64, false), WRITTEN_BOOK(16, false), ITEM_FRAME(64, false), STONE(64, true);

    private final int maxStack;
    private final boolean block;

    Material(int maxStack, boolean block) {
        this.maxStack = maxStack;
        this.block = block;
    }

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public int getMaxStackSize() { return maxStack; }
    public boolean isAir() { return this == AIR; }
    // blocks that stop movement (full or nearly full collision shape); candles, flowers, banners and heads do not
    public boolean isSolid() { return this == STONE || this == CHEST; }
    @Override public NamespacedKey getKey() { return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT)); }
    public String getTranslationKey() { return (block ? "block.minecraft." : "item.minecraft.") + name().toLowerCase(Locale.ROOT); }
}
