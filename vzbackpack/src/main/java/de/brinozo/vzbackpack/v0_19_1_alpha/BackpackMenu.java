/*
 * Draws and tracks the 54-slot backpack window of each viewer. openBackpack either renames the
 * window already showing the same owner, or creates, opens and records a new one with a title
 * refresh every 20 ticks. It then lays out fillers and buttons, and then either the trash slots or
 * the owner's stored items. title counts stored and shown items against a fixed capacity and
 * builds the fill bar and colour. setItem tags each item it places as a button carrying model data
 * or as a hidden filler. Sessions and windows are keyed by viewer UUID, and refresh tasks by
 * Player.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;

import java.awt.Color;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.IntStream;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;
import org.bukkit.scheduler.BukkitTask;

// The backpack window: 54 slots, storage in columns 1-7 scrolled a row per page, buttons in columns 0 and 8.
public class BackpackMenu extends PlayerPages {

    public final PluginSettings settings = pluginSettings;
    public final Map<UUID, UUID> playerSessions = new HashMap<>(); // viewer -> owner
    /**
     * This is a live keySet view: removing a viewer from playerSessions drops it here, and
     * removing it here drops the mapping.
     */
    public final Set<UUID> openBackpacks = playerSessions.keySet(); // viewers with a backpack open
    public final Set<UUID> openSessions = new HashSet<>(); // owners whose backpack is open
    public final Map<Player, BukkitTask> runningTasks = new HashMap<>(); // title refresh of each open window
    /**
     * Keyed by viewer UUID. getInventory gives null until openBackpack has created that viewer's
     * window.
     */
    private final Map<UUID, Inventory> inventories = new HashMap<>();

    public BackpackMenu(vzBackpack plugin) {
        super(plugin);
    }

    // A new window starts at page 1; the window already showing this owner is drawn again (the trash page)
    public void openBackpack(vzBackpack plugin, Player viewer, UUID owner, int modelData) {
        UUID id = viewer.getUniqueId();
        if (owner.equals(playerSessions.get(id))) {
            plugin.windowOpener.renameBackpack(id, title(viewer, owner, modelData));
        } else {
            if (playerSessions.containsKey(id)) viewer.closeInventory();
            // setPage must come before title(), which reads the page. For a viewer with no
            // session, title() also sees none, so it counts stored items only and never reads the
            // window that is not yet created.
            setPage(viewer, 1);
            Component title = title(viewer, owner, modelData); // Spigot's window openers make no inventory: Bukkit's, with the title as legacy text
            inventories.put(id, ServerType.isPaperBased(ServerType.get()) ? plugin.windowOpener.createInventory(54, title)
                    : Bukkit.createInventory(null, 54, LegacyComponentSerializer.legacySection().serialize(title)));
            viewer.openInventory(getInventory(viewer));
            playerSessions.put(id, owner);
            openSessions.add(owner);
            // The first rename runs 20 ticks after opening and then every 20 ticks, until the task
            // kept in runningTasks is cancelled.
            runningTasks.put(viewer, Bukkit.getScheduler().runTaskTimer(plugin,
                    () -> plugin.windowOpener.renameBackpack(id, title(viewer, owner, modelData)), 20L, 20L));
        }
        int page = getPage(viewer);
        boolean trash = page == BackpackPage.TRASH.getPage();
        for (int slot = 0; slot < 54; slot++) {
            // Trash slots are rows 2-3, columns 2-6, ten in all. For example, slot 20 (row 2,
            // column 2) is one and slot 19 (column 1) is not. Outside the trash page only column 0
            // gets fillers, and buttons 0, 9 and 18 then replace three of those.
            boolean trashSlot = slot / 9 > 1 && slot / 9 < 4 && slot % 9 > 1 && slot % 9 < 7;
            // On the trash page, a slot with no viewer-name_slot entry in trashItems gets null and
            // is emptied.
            if (trash ? !trashSlot : slot % 9 == 0)
                setItem(viewer, slot, new ItemStack(Material.POPPY), 10000000, "§r", "", null, true);
            else if (trash)
                getInventory(viewer).setItem(slot, InventoryCloseListener.trashItems.get(viewer.getName() + "_" + slot));
        }
        // The trash page returns before restoreBackpack, so no stored items are loaded into it.
        if (trash) {
            button(viewer, 0, GuiTheme.MENU, "§e" + plugin.getMessage(MessageKey.backpack_button_back), modelData);
            button(viewer, 45, GuiTheme.TRASH_EMPTY, "§c" + plugin.getMessage(MessageKey.backpack_button_clear), modelData);
            return;
        }
        // trashItems keys are matched by the viewer's name prefix, and any single entry switches
        // the trash button to its full icon.
        boolean trashFull = InventoryCloseListener.trashItems.keySet().stream().anyMatch(k -> k.startsWith(viewer.getName() + "_"));
        button(viewer, 0, GuiTheme.MENU, "§e" + plugin.getMessage(MessageKey.backpack_button_menu), modelData);
        button(viewer, 9, GuiTheme.SORTING, "§e" + plugin.getMessage(MessageKey.backpack_button_sort), modelData);
        button(viewer, 18, trashFull ? GuiTheme.TRASH_FULL : GuiTheme.TRASH_EMPTY, "§e" + plugin.getMessage(MessageKey.backpack_button_trash), modelData);
        // Up is live above page 1 and down below page 10. On page 1 only down is enabled; on page
        // 10 only up.
        button(viewer, 8, page > getFirstPage(viewer) ? GuiTheme.UP : GuiTheme.DISABLED, "§e" + plugin.getMessage(MessageKey.backpack_button_up), modelData);
        button(viewer, 53, page < getLastPage(viewer) ? GuiTheme.DOWN : GuiTheme.DISABLED, "§e" + plugin.getMessage(MessageKey.backpack_button_down), modelData);
        plugin.storage.restoreBackpack(viewer, owner, plugin, false);
        plugin.progressDisplay.showProgress(viewer);
    }

    // Items stored on the rows not shown, plus those in the window; the trash page counts the stored ones only
    private Component title(Player viewer, UUID owner, int modelData) {
        // capacity = 7 * (10 + 5) = 105, which is seven storage columns over 15 rows.
        int page = getPage(viewer), capacity = 7 * (getLastPage(viewer) + 5);
        boolean trash = page == BackpackPage.TRASH.getPage(), shown = !trash && playerSessions.containsKey(viewer.getUniqueId());
        // Stored slot j lies in 0-based row (j - 1) / 9, and page p shows rows p - 1 to p + 4. On
        // page 1, j = 55 (row 6) counts as hidden, while j = 10 (row 1) is left to the window
        // count of columns 1-7.
        long items = BackpackStorage.loadItems(owner, plugin).keySet().stream().filter(j -> !shown || (j - 1) / 9 < page - 1 || (j - 1) / 9 > page + 4).count()
                + (shown ? IntStream.range(0, 54).filter(s -> s % 9 > 0 && s % 9 < 8 && getInventory(viewer).getItem(s) != null).count() : 0);
        // For example, 21 items give fill 0.2, a bar of 1 + round(1.8) = 3 strokes and " 20%". For
        // fill within 0..1 the bar has 1 to 10 strokes.
        float fill = (float) items / capacity;
        // An owner the server has never seen has a null name, which is shown as an empty string.
        String name = Bukkit.getOfflinePlayer(owner).getName();
        return new TitleBuilder(plugin).createTitle(name == null ? "" : name, "|".repeat(1 + Math.round(fill * 9)), " " + Math.round(fill * 100) + "%",
                fill, (int) items, fillColor(fill, 0.5f, 1.0f), capacity,
                BackpackIcons.getUnicodeChar(modelData) + (trash ? BackpackIcons.getUnicodeChar(BackpackTexture.TRASH_OVERLAY) : ""),
                Color.WHITE, Color.LIGHT_GRAY);
    }

    /**
     * Buttons pass modelData as backpackColor and no hidden flag, so they get no hiddenItem tag.
     * The icon's model data comes from the theme and the colour for modelData.
     */
    private void button(Player viewer, int slot, GuiTheme theme, String name, int modelData) {
        setItem(viewer, slot, new ItemStack(Material.POPPY), BackpackIcons.getCustomModelData(theme, CandleColors.colorForModelData(modelData)), name, "", modelData, null);
    }

    // Buttons carry the backpack's model data; items without it are fillers whose clicks are cancelled
    public void setItem(Player player, int slot, ItemStack item, int customModelData, String name, String lore, Integer backpackColor, Boolean hidden) {
        ItemMeta meta = item.getItemMeta();
        meta.setCustomModelData(customModelData);
        meta.setDisplayName(name);
        if (!lore.isEmpty()) meta.setLore(List.of(lore));
        if (backpackColor != null) meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "backpackColor"), PersistentDataType.INTEGER, backpackColor);
        // A null backpackColor always adds the hiddenItem tag, even without the hidden flag. An
        // empty lore string sets no lore.
        if (Boolean.TRUE.equals(hidden) || backpackColor == null) meta.getPersistentDataContainer().set(new NamespacedKey(plugin, "hiddenItem"), PersistentDataType.BOOLEAN, true);
        item.setItemMeta(meta);
        // This needs the viewer's window from openBackpack; before that, getInventory is null and
        // this line throws.
        getInventory(player).setItem(slot, item);
    }

    public Inventory getInventory(Player player) {
        return inventories.get(player.getUniqueId());
    }

    public UUID getBackpackUuid(InventoryClickEvent event) {
        return playerSessions.get(event.getWhoClicked().getUniqueId());
    }

    /**
     * For another player's backpack the owner comes from the session; otherwise the closing
     * player's own UUID is used without any lookup.
     */
    public UUID resolveUuid(boolean isOtherBackpack, InventoryCloseEvent event) {
        return isOtherBackpack ? playerSessions.get(event.getPlayer().getUniqueId()) : event.getPlayer().getUniqueId();
    }

    public int getFirstPage(Player player) {
        return 1;
    }

    /**
     * The page range is fixed for every player, and title's capacity and the up and down buttons
     * depend on it.
     */
    public int getLastPage(Player player) {
        return 10;
    }

    // Green when empty, red when full
    public static String fillColor(float fill, float saturation, float brightness) {
        // The hue (1 - fill) / 3 runs from 1/3 at fill 0 to 0 at fill 1, and the mask drops alpha.
        // With saturation 0.5 and brightness 1, fill 0 gives #80FF80 and fill 1 gives #FF8080.
        return String.format("#%06X", Color.HSBtoRGB((1 - fill) / 3, saturation, brightness) & 0xFFFFFF);
    }
}
