/*
 * Handles the view sub-command, for in-game players only; console senders get a log line instead.
 * It reads owner UUIDs and names from the backpacks table. With an argument it opens the first
 * owner whose name matches, ignoring case, through backpackMenu.openBackpack. Without one it opens
 * an empty list window and fills it with one marked head per owner, using a repeating task
 * recorded in pendingTasks.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

// /vzbackpack view [player]: opens the stored backpack of that owner, online or not, or lists the stored backpacks as heads
public class BackpackListCommand extends PlayerPages implements CommandHandler {
    // the task filling each viewer's list, cancelled when the list is closed
    public static final Map<Player, BukkitTask> pendingTasks = new HashMap<>();

    public BackpackListCommand(vzBackpack plugin) {
        super(plugin);
    }

    @Override
    public void execute(CommandSender sender, String[] args) {
        if (!(sender instanceof Player player)) {
            plugin.logger.info(plugin.getPrefix(SenderType.console) + plugin.getMessage(MessageKey.command_only_ingame));
            return;
        }
        // A LinkedHashMap keeps rows in query order, so the heads appear sorted by name, and with
        // a filter the first matching row is the one opened.
        Map<UUID, String> backpacks = new LinkedHashMap<>();
        // The query depends on args. A null args selects every backpack ordered by name; otherwise
        // one placeholder is compared with LOWER on both sides.
        try (Connection connection = plugin.dataSource.getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT UUID, name FROM backpacks"
                     + (args == null ? " ORDER BY name;" : " WHERE LOWER(name) = LOWER(?);"))) {
            // A non-null args must hold at least one element, because only args[0] is bound.
            if (args != null) statement.setString(1, args[0]);
            ResultSet resultSet = statement.executeQuery();
            while (resultSet.next()) backpacks.put(UUID.fromString(resultSet.getString("UUID")), resultSet.getString("name"));
        } catch (SQLException e) {
            // On a database error only a console warning is written: the player gets no message
            // and no window opens.
            plugin.logger.warning(plugin.getPrefix(SenderType.console) + e.getMessage());
            return;
        }
        if (args != null) {
            // No row means the name is unknown, and the message shows it in blue inside red text.
            // A match opens that owner's backpack with model data 1.
            if (backpacks.isEmpty())
                player.sendMessage(plugin.getPrefix(SenderType.ingame) + "§c" + pluginSettings.getUnknownBackpack().formatted("§9" + args[0] + "§c"));
            else backpackMenu.openBackpack(plugin, player, backpacks.keySet().iterator().next(), 1);
            return;
        }
        String title = "§9" + plugin.getMessage(MessageKey.inventory_view);
        // Rounds the owner count up to whole rows of 9, clamped to 9..54. For example, 0 owners
        // give 9 slots, 10 give 18, and 60 give 54.
        int size = Math.max(9, Math.min(54, (backpacks.size() + 8) / 9 * 9));
        // Paper-based servers get a component title through inventoryFactory; the others get the
        // legacy string.
        Inventory inventory = ServerType.isPaperBased(ServerType.get())
                ? plugin.inventoryFactory.createInventory(null, size, Component.text(title)) : Bukkit.createInventory(null, size, title);
        player.openInventory(inventory);
        // one head per tick: an owner's skin may have to be looked up
        Iterator<Map.Entry<UUID, String>> owners = backpacks.entrySet().iterator();
        pendingTasks.put(player, new BukkitRunnable() {
            public void run() {
                // The timer runs every tick from the start. Once every owner has a head the task
                // cancels itself, and an empty table cancels it on the first run.
                if (!owners.hasNext()) {
                    cancel();
                    return;
                }
                Map.Entry<UUID, String> owner = owners.next();
                ItemStack head = new ItemStack(Material.PLAYER_HEAD);
                SkullMeta meta = (SkullMeta) head.getItemMeta();
                meta.setOwningPlayer(Bukkit.getOfflinePlayer(owner.getKey()));
                meta.setDisplayName("§e" + owner.getValue());
                // The view byte marks these heads as list entries, so a click handler can tell
                // them apart from other heads.
                meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "view"), PersistentDataType.BYTE, (byte) 1);
                head.setItemMeta(meta);
                inventory.addItem(head);
            }
        }.runTaskTimer(plugin, 0L, 1L));
    }
}
