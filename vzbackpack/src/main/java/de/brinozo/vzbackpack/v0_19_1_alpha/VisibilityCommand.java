/*
 * Opens a one-row menu with four black backpack candles at slots 1, 3, 5 and 7, one per HandSide
 * choice. The player's stored choice is shown in green and flagged as selected in the item's data.
 * After the window opens, the player's page is set to the visibility page, so later clicks can be
 * told apart from clicks in other windows.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.MainHand;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

// /vzbackpack visibility: a menu of the hands the backpack model is hidden in; VisibilityMenuListener reads the names
public class VisibilityCommand extends PlayerPages implements CommandHandler {

    public VisibilityCommand(vzBackpack plugin) {
        super(plugin);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        // The console and any other non-player sender get only a logged message, and no menu is
        // built.
        if (!(sender instanceof Player player)) {
            plugin.logger.info(plugin.getPrefix(SenderType.console) + plugin.getMessage(MessageKey.command_only_ingame));
            return;
        }
        String title = "§9" + plugin.getMessage(MessageKey.inventory_visibility);
        // Paper-based servers build the window with an Adventure Component title through the
        // plug-in's factory; other servers use Bukkit's String title. Both windows have 9 slots, a
        // single row.
        Inventory inventory = ServerType.isPaperBased(ServerType.get())
                ? plugin.inventoryFactory.createInventory(null, 9, Component.text(title)) : Bukkit.createInventory(null, 9, title);
        HandSide current = BackpackVisibility.getVisibility(player);
        // Main hand and off hand are mapped to sides by the player's handedness: for a
        // right-handed player the mainhand entry is RIGHT and the offhand entry LEFT, and a
        // left-handed player gets the reverse.
        boolean right = player.getMainHand() == MainHand.RIGHT;
        addItem(inventory, 1, "Hide in Mainhand", right ? HandSide.RIGHT : HandSide.LEFT, current);
        addItem(inventory, 3, "Hide in Offhand", right ? HandSide.LEFT : HandSide.RIGHT, current);
        addItem(inventory, 5, "Hide both", HandSide.BOTH, current);
        addItem(inventory, 7, "Show both", HandSide.NONE, current);
        player.openInventory(inventory);
        setPage(player, BackpackPage.VISIBILITY.getPage());
    }

    // a black backpack in the model of that choice; the stored choice is green and marked selected
    private void addItem(Inventory inventory, int slot, String name, HandSide side, HandSide current) {
        ItemStack item = new ItemStack(Material.CANDLE);
        ItemMeta meta = item.getItemMeta();
        meta.setCustomModelData(BackpackColor.BLACK.getCustomModelData(side));
        // If current matches none of the four sides, every entry is yellow and stored as not
        // selected.
        meta.setDisplayName((side == current ? "§a" : "§e") + name);
        meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "selected"), PersistentDataType.BOOLEAN, side == current);
        item.setItemMeta(meta);
        inventory.setItem(slot, item);
    }
}
