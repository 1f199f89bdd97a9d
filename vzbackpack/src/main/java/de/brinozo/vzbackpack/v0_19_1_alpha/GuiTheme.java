/*
 * Maps each backpack color to a numeric custom model data value for seven GUI button kinds. Every
 * constant holds one entry per color, listed in the same alphabetical color order, and
 * getCustomModelData scans that list for the requested color. Within a constant the values rise by
 * one per color from a base (MENU starts at 800, SORTING at 900). DISABLED is the exception and
 * rises by ten from 18000. Callers get 0 for a color a constant does not list.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

public enum GuiTheme {
    /**
     * Base 800: BLACK is 800 and YELLOW is 815, sixteen values in a row.
     */
    MENU(
            new ItemModelEntry(BackpackColor.BLACK, 800),
            new ItemModelEntry(BackpackColor.BLUE, 801),
            new ItemModelEntry(BackpackColor.BROWN, 802),
            new ItemModelEntry(BackpackColor.CYAN, 803),
            new ItemModelEntry(BackpackColor.GRAY, 804),
            new ItemModelEntry(BackpackColor.GREEN, 805),
            new ItemModelEntry(BackpackColor.LIGHT_BLUE, 806),
            new ItemModelEntry(BackpackColor.LIGHT_GRAY, 807),
            new ItemModelEntry(BackpackColor.LIME, 808),
            new ItemModelEntry(BackpackColor.MAGENTA, 809),
            new ItemModelEntry(BackpackColor.ORANGE, 810),
            new ItemModelEntry(BackpackColor.PINK, 811),
            new ItemModelEntry(BackpackColor.PURPLE, 812),
            new ItemModelEntry(BackpackColor.RED, 813),
            new ItemModelEntry(BackpackColor.WHITE, 814),
            new ItemModelEntry(BackpackColor.YELLOW, 815)
    ),
    /**
     * Base 900, so for any color the SORTING value is the MENU value plus 100; for example, MENU
     * BLUE 801 becomes 901 here.
     */
    SORTING(
            new ItemModelEntry(BackpackColor.BLACK, 900),
            new ItemModelEntry(BackpackColor.BLUE, 901),
            new ItemModelEntry(BackpackColor.BROWN, 902),
            new ItemModelEntry(BackpackColor.CYAN, 903),
            new ItemModelEntry(BackpackColor.GRAY, 904),
            new ItemModelEntry(BackpackColor.GREEN, 905),
            new ItemModelEntry(BackpackColor.LIGHT_BLUE, 906),
            new ItemModelEntry(BackpackColor.LIGHT_GRAY, 907),
            new ItemModelEntry(BackpackColor.LIME, 908),
            new ItemModelEntry(BackpackColor.MAGENTA, 909),
            new ItemModelEntry(BackpackColor.ORANGE, 910),
            new ItemModelEntry(BackpackColor.PINK, 911),
            new ItemModelEntry(BackpackColor.PURPLE, 912),
            new ItemModelEntry(BackpackColor.RED, 913),
            new ItemModelEntry(BackpackColor.WHITE, 914),
            new ItemModelEntry(BackpackColor.YELLOW, 915)
    ),
    /**
     * Base 1000 for the empty state; paired with TRASH_FULL, whose values are each exactly 100
     * higher for the same color.
     */
    TRASH_EMPTY(
            new ItemModelEntry(BackpackColor.BLACK, 1000),
            new ItemModelEntry(BackpackColor.BLUE, 1001),
            new ItemModelEntry(BackpackColor.BROWN, 1002),
            new ItemModelEntry(BackpackColor.CYAN, 1003),
            new ItemModelEntry(BackpackColor.GRAY, 1004),
            new ItemModelEntry(BackpackColor.GREEN, 1005),
            new ItemModelEntry(BackpackColor.LIGHT_BLUE, 1006),
            new ItemModelEntry(BackpackColor.LIGHT_GRAY, 1007),
            new ItemModelEntry(BackpackColor.LIME, 1008),
            new ItemModelEntry(BackpackColor.MAGENTA, 1009),
            new ItemModelEntry(BackpackColor.ORANGE, 1010),
            new ItemModelEntry(BackpackColor.PINK, 1011),
            new ItemModelEntry(BackpackColor.PURPLE, 1012),
            new ItemModelEntry(BackpackColor.RED, 1013),
            new ItemModelEntry(BackpackColor.WHITE, 1014),
            new ItemModelEntry(BackpackColor.YELLOW, 1015)
    ),
    /**
     * Base 1100; RED maps to 1113 because RED is the fourteenth color in the list, at index 13.
     */
    TRASH_FULL(
            new ItemModelEntry(BackpackColor.BLACK, 1100),
            new ItemModelEntry(BackpackColor.BLUE, 1101),
            new ItemModelEntry(BackpackColor.BROWN, 1102),
            new ItemModelEntry(BackpackColor.CYAN, 1103),
            new ItemModelEntry(BackpackColor.GRAY, 1104),
            new ItemModelEntry(BackpackColor.GREEN, 1105),
            new ItemModelEntry(BackpackColor.LIGHT_BLUE, 1106),
            new ItemModelEntry(BackpackColor.LIGHT_GRAY, 1107),
            new ItemModelEntry(BackpackColor.LIME, 1108),
            new ItemModelEntry(BackpackColor.MAGENTA, 1109),
            new ItemModelEntry(BackpackColor.ORANGE, 1110),
            new ItemModelEntry(BackpackColor.PINK, 1111),
            new ItemModelEntry(BackpackColor.PURPLE, 1112),
            new ItemModelEntry(BackpackColor.RED, 1113),
            new ItemModelEntry(BackpackColor.WHITE, 1114),
            new ItemModelEntry(BackpackColor.YELLOW, 1115)
    ),
    /**
     * Base 1800, jumping past the 1200 to 1700 range that no constant here uses.
     */
    UP(
            new ItemModelEntry(BackpackColor.BLACK, 1800),
            new ItemModelEntry(BackpackColor.BLUE, 1801),
            new ItemModelEntry(BackpackColor.BROWN, 1802),
            new ItemModelEntry(BackpackColor.CYAN, 1803),
            new ItemModelEntry(BackpackColor.GRAY, 1804),
            new ItemModelEntry(BackpackColor.GREEN, 1805),
            new ItemModelEntry(BackpackColor.LIGHT_BLUE, 1806),
            new ItemModelEntry(BackpackColor.LIGHT_GRAY, 1807),
            new ItemModelEntry(BackpackColor.LIME, 1808),
            new ItemModelEntry(BackpackColor.MAGENTA, 1809),
            new ItemModelEntry(BackpackColor.ORANGE, 1810),
            new ItemModelEntry(BackpackColor.PINK, 1811),
            new ItemModelEntry(BackpackColor.PURPLE, 1812),
            new ItemModelEntry(BackpackColor.RED, 1813),
            new ItemModelEntry(BackpackColor.WHITE, 1814),
            new ItemModelEntry(BackpackColor.YELLOW, 1815)
    ),
    /**
     * Base 1850, only 50 above UP, so the two ranges stay apart only while a constant holds at
     * most 50 colors.
     */
    DOWN(
            new ItemModelEntry(BackpackColor.BLACK, 1850),
            new ItemModelEntry(BackpackColor.BLUE, 1851),
            new ItemModelEntry(BackpackColor.BROWN, 1852),
            new ItemModelEntry(BackpackColor.CYAN, 1853),
            new ItemModelEntry(BackpackColor.GRAY, 1854),
            new ItemModelEntry(BackpackColor.GREEN, 1855),
            new ItemModelEntry(BackpackColor.LIGHT_BLUE, 1856),
            new ItemModelEntry(BackpackColor.LIGHT_GRAY, 1857),
            new ItemModelEntry(BackpackColor.LIME, 1858),
            new ItemModelEntry(BackpackColor.MAGENTA, 1859),
            new ItemModelEntry(BackpackColor.ORANGE, 1860),
            new ItemModelEntry(BackpackColor.PINK, 1861),
            new ItemModelEntry(BackpackColor.PURPLE, 1862),
            new ItemModelEntry(BackpackColor.RED, 1863),
            new ItemModelEntry(BackpackColor.WHITE, 1864),
            new ItemModelEntry(BackpackColor.YELLOW, 1865)
    ),
    /**
     * Steps of ten rather than one: BLUE is 18010 and YELLOW is 18150, so the last digit is always
     * 0.
     */
    DISABLED(
            new ItemModelEntry(BackpackColor.BLACK, 18000),
            new ItemModelEntry(BackpackColor.BLUE, 18010),
            new ItemModelEntry(BackpackColor.BROWN, 18020),
            new ItemModelEntry(BackpackColor.CYAN, 18030),
            new ItemModelEntry(BackpackColor.GRAY, 18040),
            new ItemModelEntry(BackpackColor.GREEN, 18050),
            new ItemModelEntry(BackpackColor.LIGHT_BLUE, 18060),
            new ItemModelEntry(BackpackColor.LIGHT_GRAY, 18070),
            new ItemModelEntry(BackpackColor.LIME, 18080),
            new ItemModelEntry(BackpackColor.MAGENTA, 18090),
            new ItemModelEntry(BackpackColor.ORANGE, 18100),
            new ItemModelEntry(BackpackColor.PINK, 18110),
            new ItemModelEntry(BackpackColor.PURPLE, 18120),
            new ItemModelEntry(BackpackColor.RED, 18130),
            new ItemModelEntry(BackpackColor.WHITE, 18140),
            new ItemModelEntry(BackpackColor.YELLOW, 18150)
    );

    /**
     * One entry per color in declaration order. Lookups rely on each color appearing once, because
     * a duplicate would be shadowed by the earlier entry.
     */
    private final ItemModelEntry[] buttonPairs;

    /**
     * Varargs lets each constant list its entries inline; the compiler builds a fresh array per
     * constant, so no two constants share storage.
     */
    GuiTheme(ItemModelEntry... buttonPairs) {
        this.buttonPairs = buttonPairs;
    }

    /**
     * Linear scan over at most sixteen entries; comparing with == is enough because enum values
     * are singletons.
     */
    public int getCustomModelData(BackpackColor color) {
        for (ItemModelEntry entry : buttonPairs) {
            // A null color matches nothing and falls through to the 0 default.
            if (entry.color == color) {
                // Returns the first match; for example, GREEN in TRASH_EMPTY gives 1005.
                return entry.customModelData;
            }
        }
        // 0 signals that this constant has no entry for the requested color.
        return 0;
    }
}
