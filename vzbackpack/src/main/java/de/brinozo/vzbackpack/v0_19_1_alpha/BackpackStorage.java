/*
 * Saves and restores a player's paged backpack in one of two places, chosen by the static storage
 * mode: Base64 item strings in a YAML file, or a JSON map of slot keys to Base64 strings in one
 * database row per UUID. The public entry points check permissions and resolve the target UUID,
 * then branch to the file or database helpers. Each paged helper turns the viewer's current page,
 * taken from the inherited getPage, into a six-row window of storage keys and covers columns 1 to
 * 7 of each nine-wide row. A restore either fills the open backpack inventory directly or queues
 * decoded items in the shared pendingItems multimap.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.gson.Gson;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.SneakyThrows;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class BackpackStorage extends PlayerPages {
    private static final String LOCAL = "file";
    private static final String REMOTE = "database";

    /**
     * Picks the storage path for every save and restore; it starts in database mode.
     */
    private static String storageType = REMOTE;
    /**
     * Shared by all instances. fillBackpack appends decoded items here for each viewer when its
     * queue flag is set, and their slot positions are dropped; each player keeps a list of stacks
     * in insertion order.
     */
    public static ListMultimap<Player, ItemStack> pendingItems = ArrayListMultimap.create();

    public BackpackStorage(vzBackpack plugin) {
        super(plugin);
    }

    /**
     * Saves the slots of the page now shown from the event's inventory. The database path receives
     * the resolved UUID, while the file path receives the online target Player.
     */
    public void savePage(Player player, UUID targetUUID, vzBackpack plugin, InventoryEvent event) {
        // The viewer needs at least one of use, use_other or view; otherwise the call returns and
        // nothing is saved.
        if(!player.hasPermission("vzbackpack.use") && !player.hasPermission("vzbackpack.use_other") && !player.hasPermission("vzbackpack.view")) return;
        Player target = Bukkit.getPlayer(targetUUID);
        UUID uuid;
        // An offline target is resolved through the offline player record, and target stays null
        // in that case.
        if(target == null) uuid = Bukkit.getOfflinePlayer(targetUUID).getUniqueId();
        else uuid = target.getUniqueId();
        // Database mode merges the page into the stored row; file mode writes each slot to
        // backpacks.yml.
        if(storageType == REMOTE) updateFromInventory(player, uuid, plugin, event);
        else saveOpenInventory(player, target, event);
    }

    /**
     * Replaces the whole stored backpack with the given list, laid out from the first slot key,
     * behind the same permission gate as savePage. In file mode it does nothing.
     */
    public void saveBackpack(Player player, UUID playerUUID, vzBackpack plugin, List<ItemStack> items) {
        if(!player.hasPermission("vzbackpack.use") && !player.hasPermission("vzbackpack.use_other") && !player.hasPermission("vzbackpack.view")) return;
        if(storageType == REMOTE) saveItems(playerUUID, plugin, items);
        else return;
    }

    /**
     * Loads the target's stored backpack for the viewer. The deferred flag only matters in
     * database mode, where it queues the items instead of placing them on the current page.
     */
    public void restoreBackpack(Player player, UUID targetUUID, vzBackpack plugin, boolean deferred) {
        if(!player.hasPermission("vzbackpack.use") && !player.hasPermission("vzbackpack.use_other") && !player.hasPermission("vzbackpack.view")) return;
        Player target = Bukkit.getPlayer(targetUUID);
        UUID uuid;
        if(target == null) uuid = Bukkit.getOfflinePlayer(targetUUID).getUniqueId();
        else uuid = target.getUniqueId();
        if(storageType == REMOTE) fillBackpack(player, uuid, plugin, deferred);
        else scheduleRestore(player, target);
    }

    /**
     * Returns the raw map of slot keys to Base64 strings read from the database. If the query
     * fails, the IOException thrown by queryContents propagates unchecked.
     */
    public static HashMap<Integer, String> loadRawContents(UUID playerUUID, vzBackpack plugin) {
        if(storageType == LOCAL) {}
        return queryContents(playerUUID, plugin);
    }

    /**
     * Decodes every stored slot and keeps its key. Entries that are null or fail to decode are
     * left out, so the result holds only readable items.
     */
    public static HashMap<Integer, ItemStack> loadItems(UUID playerUUID, vzBackpack plugin) {
        HashMap<Integer, String> contents = loadRawContents(playerUUID, plugin);
        HashMap<Integer, ItemStack> items = new HashMap<>();
        for(Map.Entry<Integer, String> entry : contents.entrySet()) {
            ItemStack stack = decodeItem(entry.getValue());
            if(stack == null) continue;
            items.put(entry.getKey(), stack);
        }
        return items;
    }

    /**
     * Java-serializes the stack with Bukkit's object stream and Base64-encodes the bytes. A null
     * stack is written as a null reference, which decodeItem turns back into null. Any IOException
     * escapes unchecked through SneakyThrows.
     */
    @SneakyThrows
    private static String encodeItem(ItemStack item) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        BukkitObjectOutputStream dataOut = new BukkitObjectOutputStream(byteArrayOutputStream);
        dataOut.writeObject(item);
        dataOut.close();
        byte[] bytes = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return Base64.getEncoder().encodeToString(bytes);
    }

    /**
     * Reverses encodeItem. A null input, invalid Base64, a stream error or an object that is not
     * an ItemStack each return null instead of throwing.
     */
    static ItemStack decodeItem(String data) {
        if(data == null) return null;
        try {
            byte[] bytes = Base64.getDecoder().decode(data);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            BukkitObjectInputStream dataIn = new BukkitObjectInputStream(byteArrayInputStream);
            Object object = dataIn.readObject();
            dataIn.close();
            byteArrayInputStream.close();
            if(object == null) return null;
            return (ItemStack) object;
        } catch(Exception e) {
            return null;
        }
    }

    // ------------------ LOCAL METHODS ------------------

    private void saveSlot(Player player, ItemStack item, int slot) {
        File file = new File(plugin.getDataFolder(), "backpacks.yml");
        // If the file is missing, the data folder is created and the bundled default backpacks.yml
        // is copied in first.
        if(!file.exists()) {
            file.getParentFile().mkdirs();
            plugin.saveResource("backpacks.yml", false);
        }

        try {
            // Every call reloads and rewrites the whole file, so saving one page performs 42 full
            // file writes.
            YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
            // The path is backpacks.<player name>.<storage key>.
            cfg.set("backpacks." + player.getName() + "." + slot, encodeItem(item));
            cfg.save(file);
        } catch(Exception e) {
            // Write failures are dropped without logging, and that slot stays unsaved.
            return;
        }
    }

    private void saveOpenInventory(Player player, Player target, InventoryEvent event) {
        // Pages start at 1, so page 1 gives frame 0.
        int currentFrame = getPage(player) - 1;
        for(int i = currentFrame; i < currentFrame + 6; i++) {
            // Storage key j maps to inventory slot j - frame*9. On page 1 (frame 0), keys 1-7,
            // 10-16 and so on up to 46-52 equal their slots. On page 2 (frame 1), rows 1-6 are
            // shown and key 10 lands in slot 1, so each page scrolls by one row and neighbouring
            // pages share five rows.
            int rowStart = 1 + (i * 9);
            // Only slots 1 to 7 of each nine-slot row are covered; slots 0 and 8 of every row are
            // never read or written.
            for(int j = rowStart; j < rowStart + 7; j++) {
                ItemStack item = event.getInventory().getItem(j - (currentFrame * 9));
                // Slots are keyed under the target's name, not the viewer's.
                saveSlot(target, item, j);
            }

        }
    }

    private void scheduleRestore(Player player, Player target) {
        File file = new File(plugin.getDataFolder(), "backpacks.yml");
        if(!file.exists()) {
            file.getParentFile().mkdirs();
            plugin.saveResource("backpacks.yml", false);
        }

        try {
            YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
            int currentFrame = getPage(player) - 1;
            for(int i = currentFrame; i < currentFrame + 6; i++) {
                int rowStart = 1 + (i * 9);
                for(int j = rowStart; j < rowStart + 7; j++) {
                    // A missing path gives null, and that slot is still scheduled with a null
                    // string.
                    String encoded = (String) cfg.get("backpacks." + target.getName() + "." + j);
                    // Each of the 42 slots gets its own task, run on the main thread 10 ticks
                    // later. The task receives the viewer and the on-screen slot after the same
                    // key-to-slot shift as saveOpenInventory.
                    Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new RestoreSlotTask(this, player, j - (currentFrame * 9), encoded), 10L);
                }
            }

        } catch(Exception e) {
            // An error is printed, and any slots not yet reached in the loop are not scheduled.
            e.printStackTrace();
            return;
        }
    }

    // ------------------ REMOTE METHODS ------------------

    private void updateFromInventory(Player player, UUID uuid, vzBackpack plugin, InventoryEvent event) {
        // Starts from the stored map so that keys outside the current window, such as other pages'
        // rows, survive the write.
        Map<Integer, String> contents = queryContents(uuid, plugin);
        int currentFrame = getPage(player) - 1;
        for(int i = currentFrame; i < currentFrame + 6; i++) {
            int rowStart = 1 + (i * 9);
            for(int j = rowStart; j < rowStart + 7; j++) {
                ItemStack item = event.getInventory().getItem(j - (currentFrame * 9));
                // Empty slots are encoded too, so clearing a slot overwrites the stored item
                // instead of keeping it.
                contents.put(j, encodeItem(item));
            }
        }
        writeContents(uuid, plugin, contents);
    }

    /**
     * Builds the map from scratch, so anything stored beyond the list's length is discarded.
     */
    private static void saveItems(UUID playerUUID, vzBackpack plugin, List<ItemStack> newContents) {
        Map<Integer, String> contents = new HashMap<>();
        int row = 0;
        int column = 0;
        for(ItemStack stack : newContents) {
            // The column advances before use and wraps from 8 back to 1. The first seven stacks
            // get keys 1-7, the eighth gets key 10 (row 1, column 1) and the fifteenth gets key
            // 19, which matches the paged layout.
            column++;
            if(column == 8) {
                column = 1;
                row++;
            }
            contents.put(row * 9 + column, encodeItem(stack));
        }
        writeContents(playerUUID, plugin, contents);
    }

    private static void writeContents(UUID playerUUID, vzBackpack plugin, Map<Integer, String> contents) {
        String sql = null;
        // Gson writes the Integer keys as JSON object names, for example {"1":"...","10":"..."}.
        String jsonData = new Gson().toJson(contents);

        // The upsert syntax is chosen by substring of the configured database type: MySQL and
        // MariaDB use ON DUPLICATE KEY, and the local type uses ON CONFLICT(UUID).
        if(plugin.databaseType.contains("mysql") || plugin.databaseType.contains("mariadb")) {
            sql = "INSERT INTO backpacks(UUID, name, content) VALUES(?,?,?) ON DUPLICATE KEY UPDATE name = ?, content = ?;";
        } else if(plugin.databaseType.contains("local")) {
            sql = "INSERT INTO backpacks(UUID, name, content) VALUES(?,?,?) ON CONFLICT(UUID) DO UPDATE SET name = ?, content = ?;";
        }

        try(Connection connection = plugin.dataSource.getConnection();
            PreparedStatement statement = connection.prepareStatement(sql)) {

            // Parameters 4 and 5 repeat 2 and 3 for the update branch of the upsert. The name is
            // looked up again from the offline player record.
            statement.setString(1, playerUUID.toString());
            statement.setString(2, Bukkit.getOfflinePlayer(playerUUID).getName());
            statement.setString(3, jsonData);
            statement.setString(4, Bukkit.getOfflinePlayer(playerUUID).getName());
            statement.setString(5, jsonData);

            statement.execute();
        } catch(SQLException e) {
            plugin.logger.warning("------- ERROR VZBACKPACK -------");
            // A message containing "timed out" gets a connection hint in place of the raw text.
            if(e.getMessage().contains("timed out")) {
                plugin.logger.warning("Connection timeout with database. Is the database-server online and the credentials correct?");
            } else {
                plugin.logger.warning(e.getMessage());
            }
            plugin.logger.warning("------- END ERROR VZBACKPACK -------");
            plugin.logger.warning(plugin.getPrefix(SenderType.console) + "Verbindung zur Datenbank fehlgeschlagen!");
        }
    }

    /**
     * SneakyThrows lets the IOException thrown on a failed query escape without a throws clause,
     * so it can interrupt any caller, including the public loaders.
     */
    @SneakyThrows
    private static HashMap<Integer, String> queryContents(UUID playerUUID, vzBackpack plugin) {
        String content = null;
        try(Connection connection = plugin.dataSource.getConnection();
            PreparedStatement statement = connection.prepareStatement("SELECT content FROM backpacks WHERE UUID = ?;")) {

            statement.setString(1, playerUUID.toString());
            ResultSet resultSet = statement.executeQuery();

            // Only the first matching row is read; when there is no row, content stays null.
            if(resultSet.next()) {
                content = resultSet.getString("content");
            }
        } catch(SQLException e) {
            plugin.logger.warning("------- ERROR VZBACKPACK -------");
            if(e.getMessage().contains("timed out")) {
                plugin.logger.warning("Connection timeout with database. Is the database-server online and the credentials correct?");
            } else {
                plugin.logger.warning(e.getMessage());
            }
            plugin.logger.warning("------- END ERROR VZBACKPACK -------");
            plugin.logger.warning(plugin.getPrefix(SenderType.console) + "Verbindung zur Datenbank fehlgeschlagen!");
            throw new IOException();
        }
        // A player with no row gets an empty map rather than null.
        if(content == null) return new HashMap<>();
        // IntStringMapType supplies the generic type, so the JSON keys come back as Integer rather
        // than String.
        return new Gson().fromJson(content, new IntStringMapType().getType());
    }

    private void fillBackpack(Player player, UUID uuid, vzBackpack plugin, boolean useQueue) {
        HashMap<Integer, String> contents = queryContents(uuid, plugin);
        if(useQueue) {
            // Queued mode ignores slot keys and the current page and appends every readable stored
            // item for the viewer.
            for(Map.Entry<Integer, String> entry : contents.entrySet()) {
                ItemStack stack = decodeItem(entry.getValue());
                if(stack == null) continue;
                pendingItems.put(player, stack);
            }
        } else {
            int currentFrame = getPage(player) - 1;
            for(int i = currentFrame; i < currentFrame + 6; i++) {
                int rowStart = 1 + (i * 9);
                for(int j = rowStart; j < rowStart + 7; j++) {
                    // A key missing from the map decodes to null, so setItem clears that slot
                    // instead of leaving its old item.
                    ItemStack item = decodeItem(contents.get(j));
                    // Items go into backpackMenu's inventory for the viewer, shifted to on-screen
                    // slots as in saveOpenInventory.
                    backpackMenu.getInventory(player).setItem(j - (9 * currentFrame), item);
                }
            }
        }
    }
}
