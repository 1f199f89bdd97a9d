/*
 * Turns backpack model numbers and colors into icon values: a model number goes through
 * CandleColors to a BackpackColor, then to a BackpackTexture whose unicode character is returned.
 * GUI buttons pass through normalizeButton, and then give their model value for a given color. The
 * class holds no state, so its static methods can be called in any order.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.util.Objects;

public class BackpackIcons {
    /**
     * Example: a model number that CandleColors cannot resolve gives null, which becomes BLACK, so
     * the black backpack's character is returned.
     */
    public static String getUnicodeChar(int data) {
        return getBackpackType(data).getUnicodeChar();
    }

    public static String getUnicodeChar(BackpackTexture texture) {
        return texture.getUnicodeChar();
    }

    /**
     * The color is passed unchanged to the button's own per-color lookup.
     */
    public static int getCustomModelData(GuiTheme button, BackpackColor color) {
        return normalizeButton(button).getCustomModelData(color);
    }

    // Unknown colors fall back to the black backpack
    private static BackpackTexture getBackpackType(int modelData) {
        // A null color is replaced before the switch because switching on a null enum throws
        // NullPointerException.
        return switch (Objects.requireNonNullElse(CandleColors.colorForModelData(modelData), BackpackColor.BLACK)) {
            case WHITE -> BackpackTexture.WHITE_BACKPACK;
            case RED -> BackpackTexture.RED_BACKPACK;
            case BLACK -> BackpackTexture.BLACK_BACKPACK;
            case BLUE -> BackpackTexture.BLUE_BACKPACK;
            case BROWN -> BackpackTexture.BROWN_BACKPACK;
            case CYAN -> BackpackTexture.CYAN_BACKPACK;
            case GRAY -> BackpackTexture.GRAY_BACKPACK;
            case GREEN -> BackpackTexture.GREEN_BACKPACK;
            case LIGHT_BLUE -> BackpackTexture.LIGHT_BLUE_BACKPACK;
            case LIGHT_GRAY -> BackpackTexture.LIGHT_GRAY_BACKPACK;
            case LIME -> BackpackTexture.LIME_BACKPACK;
            case MAGENTA -> BackpackTexture.MAGENTA_BACKPACK;
            case ORANGE -> BackpackTexture.ORANGE_BACKPACK;
            case PINK -> BackpackTexture.PINK_BACKPACK;
            case PURPLE -> BackpackTexture.PURPLE_BACKPACK;
            case YELLOW -> BackpackTexture.YELLOW_BACKPACK;
            // Any BackpackColor constant not listed above also gets the black texture.
            default -> BackpackTexture.BLACK_BACKPACK;
        };
    }

    // Known buttons map to themselves, anything else yields null
    private static GuiTheme normalizeButton(GuiTheme button) {
        return switch (button) {
            case MENU -> GuiTheme.MENU;
            case SORTING -> GuiTheme.SORTING;
            case TRASH_FULL -> GuiTheme.TRASH_FULL;
            case TRASH_EMPTY -> GuiTheme.TRASH_EMPTY;
            case UP -> GuiTheme.UP;
            case DOWN -> GuiTheme.DOWN;
            case DISABLED -> GuiTheme.DISABLED;
            default -> null;
        };
    }
}
