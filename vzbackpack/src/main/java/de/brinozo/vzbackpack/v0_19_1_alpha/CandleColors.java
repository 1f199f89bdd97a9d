/*
 * Recognises the plugin's coloured candle items by their custom model data and maps that data to a
 * BackpackColor. The same sixteen groups of four values appear in validModelData and
 * colorForModelData, so the two must be changed together. isBackpackCandle narrows isColoredCandle
 * with persistent-data markers, and isUnmarkedCandle is its complement for candles.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class CandleColors {

    /**
     * Sixteen groups of four, one per colour: n and n*100+1 to n*100+3 for n from 1 to 16, 64
     * values in all; for example 14, 1401, 1402 and 1403.
     */
    private static final List<Integer> validModelData = Arrays.asList(1, 101, 102, 103,
            2, 201, 202, 203, 3, 301, 302, 303, 4, 401, 402, 403,
            5, 501, 502, 503, 6, 601, 602, 603, 7, 701, 702, 703,
            8, 801, 802, 803, 9, 901, 902, 903, 10, 1001, 1002, 1003,
            11, 1101, 1102, 1103, 12, 1201, 1202, 1203,
            13, 1301, 1302, 1303, 14, 1401, 1402, 1403,
            15, 1501, 1502, 1503, 16, 1601, 1602, 1603);

    /**
     * Passes only for a coloured candle that also has a "vzBackpack" DOUBLE marker and either an
     * "owneruuid" STRING or an "isShopkeepers" BOOLEAN, all in the plugin's namespace. Null gives
     * false.
     */
    public static boolean isBackpackCandle(ItemStack itemStack) {
        return itemStack != null
                && itemStack.getType().equals(Material.CANDLE)
                && itemStack.hasItemMeta()
                && itemStack.getItemMeta().hasCustomModelData()
                && validModelData.contains(itemStack.getItemMeta().getCustomModelData())
                && itemStack.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(vzBackpack.getInstance(), "vzBackpack"), PersistentDataType.DOUBLE)
                && (itemStack.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(vzBackpack.getInstance(), "owneruuid"), PersistentDataType.STRING) || itemStack.getItemMeta().getPersistentDataContainer().has(new NamespacedKey(vzBackpack.getInstance(), "isShopkeepers"), PersistentDataType.BOOLEAN));
    }

    public static boolean isColoredCandle(ItemStack itemStack) {
        return itemStack != null
                && itemStack.getType().equals(Material.CANDLE)
                && itemStack.hasItemMeta()
                && itemStack.getItemMeta().hasCustomModelData()
                && validModelData.contains(itemStack.getItemMeta().getCustomModelData());
    }

    /**
     * For any non-null CANDLE exactly one of this and isColoredCandle is true: no meta, no model
     * data, or data outside the list all count as unmarked. Null and non-candles give false.
     */
    public static boolean isUnmarkedCandle(ItemStack itemStack) {
        return itemStack != null
                && itemStack.getType().equals(Material.CANDLE)
                && (!itemStack.hasItemMeta()
                || !itemStack.getItemMeta().hasCustomModelData()
                || !validModelData.contains(itemStack.getItemMeta().getCustomModelData()));
    }

    /**
     * Example: 1402 is in the 14 group and yields RED, while 1404, 17 or 0 fall to default and
     * yield null, so callers must check for null.
     */
    public static BackpackColor colorForModelData(int modelData) {
        return switch (modelData) {
            case 1, 101, 102, 103 -> BackpackColor.BLACK;
            case 2, 201, 202, 203 -> BackpackColor.BLUE;
            case 3, 301, 302, 303 -> BackpackColor.BROWN;
            case 4, 401, 402, 403 -> BackpackColor.CYAN;
            case 5, 501, 502, 503 -> BackpackColor.GRAY;
            case 6, 601, 602, 603 -> BackpackColor.GREEN;
            case 7, 701, 702, 703 -> BackpackColor.LIGHT_BLUE;
            case 8, 801, 802, 803 -> BackpackColor.LIGHT_GRAY;
            case 9, 901, 902, 903 -> BackpackColor.LIME;
            case 10, 1001, 1002, 1003 -> BackpackColor.MAGENTA;
            case 11, 1101, 1102, 1103 -> BackpackColor.ORANGE;
            case 12, 1201, 1202, 1203 -> BackpackColor.PINK;
            case 13, 1301, 1302, 1303 -> BackpackColor.PURPLE;
            case 14, 1401, 1402, 1403 -> BackpackColor.RED;
            case 15, 1501, 1502, 1503 -> BackpackColor.WHITE;
            case 16, 1601, 1602, 1603 -> BackpackColor.YELLOW;
            default -> null;
        };
    }
}
