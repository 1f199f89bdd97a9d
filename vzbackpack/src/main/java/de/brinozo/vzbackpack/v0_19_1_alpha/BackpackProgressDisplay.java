/*
 * Draws a four-slot page indicator in a backpack menu for the player's current page, using state
 * inherited from PlayerPages such as backpackMenu and getPage. showProgress picks four custom
 * model data values from where the page sits, and setPoppies places them as poppies in four fixed
 * slots. The first and last pages have their own patterns, and pages between them are scaled onto
 * stages 0 to 5.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BackpackProgressDisplay extends PlayerPages {
    public BackpackProgressDisplay(vzBackpack plugin) {
        super(plugin);
    }

    public void showProgress(Player player) {
        int page = getPage(player);
        int last = backpackMenu.getLastPage(player);
        // The first-page test runs before the last-page test, so a backpack whose first and last
        // page are the same gets the first-page pattern.
        if (page == backpackMenu.getFirstPage(player)) {
            setPoppies(
                    player,
                    10000007,
                    10000005,
                    10000005,
                    10000006
            );
        } else if (page == last) {
            setPoppies(
                    player,
                    10000004,
                    10000005,
                    10000005,
                    10000009
            );
        } else {
            // Map the page position between first and last page onto the indicator stages
            switch (Math.round(((float) (page - 1) / (last - 2)) * 5)) {
                case 0, 1 -> setPoppies(
                        player,
                        10000010,
                        10000011,
                        10000005,
                        10000006
                );

                case 2 -> setPoppies(
                        player,
                        10000004,
                        10000008,
                        10000005,
                        10000006
                );

                case 3 -> setPoppies(
                        player,
                        10000004,
                        10000012,
                        10000011,
                        10000006
                );

                case 4 -> setPoppies(
                        player,
                        10000004,
                        10000005,
                        10000008,
                        10000006
                );


                case 5 -> setPoppies(
                        player,
                        10000004,
                        10000005,
                        10000012,
                        10000013
                );
            }
        }
    }

    /**
     * Slots 17, 26, 35 and 44 are each 8 mod 9, so in a nine-wide menu they fill the rightmost
     * column of four rows in a row, top to bottom in argument order.
     */
    private void setPoppies(Player player, int model1, int model2, int model3, int model4) {
        setPoppy(player, model1, 17);
        setPoppy(player, model2, 26);
        setPoppy(player, model3, 35);
        setPoppy(player, model4, 44);
    }

    /**
     * Each poppy's name is only the reset code §r; the remaining arguments are passed to
     * backpackMenu.setItem as they stand.
     */
    private void setPoppy(Player player, int model, int slot) {
        backpackMenu.setItem(
                player,
                slot,
                new ItemStack(Material.POPPY),
                model,
                "§r",
                "",
                null,
                null);
    }
}
