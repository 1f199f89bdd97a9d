/*
 * Builds the backpack item: a candle with a translatable name followed by the player name, a gray
 * translatable lore line and a custom model data value. On the SPIGOT and MOHIST server types the
 * item is parsed from an item string written for the running game version. On other types the name
 * is set through the plugin's nameSetter and the lore through ReflectiveItemMetaSetter. In both
 * cases the persistent data container then gets a random double under "vzBackpack", plus either
 * the owner's UUID or, for unowned items, an "isShopkeepers" flag and a plain display name.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.util.ArrayList;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.Style;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.persistence.PersistentDataType;

public class BackpackItemFactory {
    /**
     * playerUuid is read only when unowned is false. For unowned items the display name set near
     * the end replaces the name built earlier.
     */
    public static ItemStack createBackpackItem(int customModelData, String playerName, UUID playerUuid, boolean unowned) {
        ItemStack stack;
        ItemMeta meta;

        final ServerType serverType = ServerType.get();
        // On these two server types the name, lore and model data all come from the parsed string.
        // buildCommandString returns null for version numbers below 1201.
        if (serverType.equals(ServerType.SPIGOT) || serverType.equals(ServerType.MOHIST)) {
            String s = buildCommandString(customModelData, playerName);
            stack = Bukkit.getServer().getItemFactory().createItemStack(s);
            meta = stack.getItemMeta();
        } else {
            stack = new ItemStack(Material.CANDLE);
            meta = stack.getItemMeta();
            // The second argument is the fallback text, shown when the client has no translation
            // for the key.
            Component name = Component.translatable("item.vzBackpack.backpack", "Backpack from");
            ReflectiveItemMetaSetter wrapper = new ReflectiveItemMetaSetter(meta);
            // Italic is switched off explicitly because custom item names render italic by default
            // in Minecraft.
            vzBackpack.getInstance().nameSetter.applyName(meta,
                    name.append(Component.text(" " + playerName))
                            .style(Style.style()
                                    .decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE)));
            meta.setCustomModelData(customModelData);
            ArrayList<Component> lore = new ArrayList<>();
            lore.add(Component.translatable("item.vzBackpack.backpack.lore", "Provides more space for blocks and items.")
                    .style(Style.style()
                            .decoration(TextDecoration.ITALIC, TextDecoration.State.FALSE))
                    .color(NamedTextColor.GRAY));
            wrapper.setLore(lore);
        }

        // A new random double on every call means two items built with the same arguments still
        // carry different data.
        meta.getPersistentDataContainer().set(new NamespacedKey(vzBackpack.getInstance(), "vzBackpack"), PersistentDataType.DOUBLE, Math.random());
        if (!unowned) {
            meta.getPersistentDataContainer().set(new NamespacedKey(vzBackpack.getInstance(), "owneruuid"), PersistentDataType.STRING, playerUuid.toString());
        } else {
            // "§f" is the legacy formatting code for white text.
            meta.setDisplayName("§f" + vzBackpack.getInstance().getMessage(MessageKey.text_backpack));
            // This branch writes no owneruuid key; the boolean flag marks the unowned variant
            // instead.
            meta.getPersistentDataContainer().set(new NamespacedKey(vzBackpack.getInstance(), "isShopkeepers"), PersistentDataType.BOOLEAN, true);
        }
        // getItemMeta hands back a copy, so the edited meta must be written back here or all the
        // changes above are lost.
        stack.setItemMeta(meta);
        return stack;
    }

    /**
     * Picks the item string format by version number. With customModelData 7: 1215 or above gives
     * custom_model_data={floats:[7]} with unquoted JSON text; 1214 gives the same floats form but
     * single-quoted text; 1205–1213 gives custom_model_data=7; 1201–1204 uses the older
     * candle{display:{Name:...,Lore:[...]},CustomModelData:7} form. Any number below 1201 returns
     * null.
     */
    private static String buildCommandString(int customModelData, String playerName) {
        int versionNumber = VersionInfo.getVersionNumber();
        if (versionNumber >= 1215) {
            // Minecraft 1.21.5 and newer
            String name = "[{\"fallback\":\"Backpack from\",\"italic\":false,\"translate\":\"item.vzBackpack.backpack\"},\" "
                    + playerName + "\"]";
            String lore = "[{\"color\":\"gray\",\"fallback\":\"Provides more space for blocks and items.\",\"italic\":false,"
                    + "\"translate\":\"item.vzBackpack.backpack.lore\"}]";
            // Only this branch writes the lore fallback without the ≫ ≪ marks used by the other
            // branches.
            return "candle[custom_name=" + name + ",lore=" + lore + ",custom_model_data={floats:[" + customModelData + "]}]";
        } else if (versionNumber == 1214) {
            // Minecraft 1.21.4
            String name = "'[{\"fallback\":\"Backpack from\",\"italic\":false,\"translate\":\"item.vzBackpack.backpack\"},\" "
                    + playerName + "\"]'";
            String lore = "'{\"color\":\"gray\",\"fallback\":\"≫ Provides more space for blocks and items. ≪\",\"italic\":false,"
                    + "\"translate\":\"item.vzBackpack.backpack.lore\"}'";
            return "candle[custom_name=" + name + ",lore=[" + lore + "],custom_model_data={floats:[" + customModelData + "]}]";
        } else if (versionNumber >= 1205) {
            // Minecraft 1.20.5 - 1.21.3
            String name = "'[{\"fallback\":\"Backpack from\",\"italic\":false,\"translate\":\"item.vzBackpack.backpack\"},\" "
                    + playerName + "\"]'";
            String lore = "'{\"color\":\"gray\",\"fallback\":\"≫ Provides more space for blocks and items. ≪\",\"italic\":false,"
                    + "\"translate\":\"item.vzBackpack.backpack.lore\"}'";
            return "candle[custom_name=" + name + ",lore=[" + lore + "],custom_model_data=" + customModelData + "]";
        } else if (versionNumber >= 1201) {
            // Minecraft 1.20.1 - 1.20.4
            String name = "'[{\"translate\":\"item.vzBackpack.backpack\",\"fallback\":\"Backpack from\",\"italic\":false},{\"text\":\" "
                    + playerName + "\"}]'";
            String lore = "'{\"translate\":\"item.vzBackpack.backpack.lore\",\"fallback\":\"≫ Provides more space for blocks and items. ≪\",\"color\":\"gray\",\"italic\":false}'";
            return "candle{display:{Name:" + name + ",Lore:[" + lore + "]},CustomModelData:" + customModelData + "}";
        }
        return null;
    }
}
