/*
 * Rebuilds a player's backpack so that equal items are merged into full stacks and ordered by
 * their shown name. mergeBackpack saves the open page and reads the stored items back through the
 * shared pending-items map, which is keyed by player. It then totals the amount for each item,
 * splits the totals again by max stack size, sorts the result, and saves and restores the
 * backpack. The sort helpers are static and reorder the given list in place, using names taken
 * from display names or translation keys.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.chat.TranslatableComponent;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemSorter extends PlayerPages {

    public ItemSorter(vzBackpack vzBackpack) {
        super(vzBackpack);
    }


    public void mergeBackpack(Player source, UUID owner, vzBackpack backpack, InventoryEvent event) {

        BackpackStorage storage = plugin.storage;

        storage.savePage(source, owner, backpack, event);

        // The player's entry is cleared before the restore call, so nothing queued earlier under
        // this player mixes into the list read below.
        BackpackStorage.pendingItems.removeAll(source);
        storage.restoreBackpack(source, owner, backpack, true);

        List<ItemStack> pendingItems = BackpackStorage.pendingItems.get(source);
        HashMap<ItemStack, Integer> items = new HashMap<>();

        // Each amount is forced to 1 before the lookup, so stacks that differ only in size become
        // equal map keys. For example, stacks of 40 and 30 of the same item give one entry of 70.
        // This also changes the amount on the listed stacks themselves.
        for (ItemStack item : pendingItems) {
            int amount = item.getAmount();
            item.setAmount(1);
            if (!items.containsKey(item)) {
                items.put(item, 0);
            }
            items.replace(item, items.get(item) + amount);
        }

        List<ItemStack> newPendingItems = new ArrayList<>();
        for (Map.Entry<ItemStack, Integer> entry : items.entrySet()) {
            int amount = entry.getValue();
            int stackSize = new ItemStack(entry.getKey()).getMaxStackSize();

            // Splits each total into max-size stacks plus a remainder. With a total of 70 and a
            // max of 64, the loop adds 64 and then 6, after which amount becomes -58 and the loop
            // ends.
            while (amount > 0) {
                ItemStack item = new ItemStack(entry.getKey());
                item.setAmount(amount > stackSize ? stackSize : amount);
                newPendingItems.add(item);
                amount -= stackSize;
            }
        }

        // Alphabetically sort items
        sortAscending(newPendingItems);

        storage.saveBackpack(source, owner, backpack, newPendingItems);
        storage.restoreBackpack(source, owner, backpack, false);
    }


    /**
     * Uses the custom display name when there is one. Otherwise the translation key is turned into
     * plain text, and any result that still contains a dot becomes "z", which sorts after names
     * that start with a capital letter.
     */
    private static String itemName(ItemStack item) {
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) return meta.getDisplayName();
        }
        String itemName = vzBackpack.getInstance().itemStorage.getTranslationKey(item);
        itemName = new TranslatableComponent(itemName).toPlainText();
        return (!itemName.contains(".") ? itemName : "z");
    }


    public static List<ItemStack> sortAscending(List<ItemStack> list) {
        return sortItems(list,false);
    }

    public static List<ItemStack> sortDescending(List<ItemStack> list) {
        return sortItems(list,true);
    }


    /**
     * Bubble sort in place: each outer pass moves the greatest remaining name (or the least, when
     * descending) to the end of the unsorted part. Swaps happen only on a strict comparison, so
     * items with equal names keep their order. The same list is returned, and descending must not
     * be null because it is unboxed.
     */
    private static List<ItemStack> sortItems(List<ItemStack> list, Boolean descending) {
        // Perform a simple bubble sort on the list
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = 1; j < list.size() - i; j++) {

                if (descending) {
                    // Compare the displayed names of the items
                   if (compareItemNames(list.get(j - 1), list.get(j)) < 0) {
                        // If the name of the previous item comes before the current item alphabetically,
                        // swap them
                        ItemStack temp = list.get(j - 1);
                        list.set(j - 1, list.get(j));
                        list.set(j, temp);
                    }
                    continue;
                }

                // Compare the displayed names of the items
                if (compareItemNames(list.get(j - 1), list.get(j)) > 0) {
                    // If the name of the previous item comes after the current item alphabetically,
                    // swap them
                    ItemStack temp = list.get(j - 1);
                    list.set(j - 1, list.get(j));
                    list.set(j, temp);
                }

            }
        }
        return list;
    }


    /**
     * This is a plain case-sensitive String.compareTo, so "B" sorts before "a".
     */
    private static int compareItemNames(ItemStack item1, ItemStack item2) {

        // Resolve the shown names of both items
        String itemName1 = itemName(item1);
        String itemName2 = itemName(item2);

        // Sort by name
        return itemName1.compareTo(itemName2);
    }

    private static boolean sameTypes(List<ItemStack> list, List<ItemStack> list2) {

        if (list == null && list2 == null) return true;
        if ((list == null && list2 != null) || (list != null && list2 == null)) return false;
        if (list.size() != list2.size()) return false;

        for (int i = 0; i < list.size() - 1; i++) {
            if (list.get(i).getType() != list2.get(i).getType()) {
                return false;
            }
        }
        return true;
    }
}
