/*
 * Opens a language menu for an in-game player; console senders only get a log line. Every .json
 * resource under the plugin package counts as a language and gets a banner in sorted order,
 * colored by whether it is supported and active, with the translation percentage from a web API in
 * its lore. A "more languages" banner fills the slot after the last file. The LANGUAGE page is
 * recorded through PlayerPages before the inventory opens.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import de.brinozo.vzbackpack.core.PlayerPages;
import de.brinozo.vzbackpack.core.vzBackpack;
import org.reflections.Reflections;
import org.reflections.scanners.Scanners;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;

import org.apache.commons.lang3.EnumUtils;
import org.apache.commons.lang3.StringUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;
import org.jetbrains.annotations.NotNull;

public class LanguageCommand extends PlayerPages implements CommandHandler {
    public LanguageCommand(vzBackpack instance) {
        super(instance);
    }

    private Set<String> findLanguageFiles(String packageName) {
        // Returns resource paths, not bare names; the loop below strips them down to the file
        // name.
        return new Reflections(packageName, Scanners.Resources.filterResultsBy(s -> s.endsWith(".json")))
                .getResources(Pattern.compile(".*\\.json"));
    }

    @Override
    public void execute(@NotNull CommandSender sender, String[] args) {
        if (sender instanceof Player player) {
            // Sent first because the web request below runs on this thread and may wait on
            // two-second connect and read timeouts.
            player.sendMessage(plugin.getPrefix(SenderType.ingame) + "§7" + plugin.getMessage(MessageKey.wait_for_language_api));
            try {
                String[] languageFiles = findLanguageFiles("de.brinozo.vzbackpack").toArray(new String[0]);

                // Sorting the full paths fixes the slot order, so the same files always land in
                // the same slots.
                Arrays.sort(languageFiles);

                Inventory inventory;
                if (ServerType.get().equals(ServerType.SPIGOT) || ServerType.get().equals(ServerType.MOHIST)) {
                    // One slot is added for the extra button before rounding up to whole rows: 10
                    // files give (10 + 1) / 9.0 = 1.22, ceiling 2, so 18 slots.
                    // PaperInventoryFactory rejects sizes above 54, which 54 or more files would
                    // produce.
                    inventory = Bukkit.createInventory(null, (int) Math.ceil((languageFiles.length + 1) / 9.0) * 9, "§9" + plugin.getMessage(MessageKey.inventory_language));
                } else {
                    inventory = plugin.inventoryFactory.createInventory(null, (int) Math.ceil((languageFiles.length + 1) / 9.0) * 9, Component.text("§9" + plugin.getMessage(MessageKey.inventory_language)));
                }

                HashMap<String, Integer> translations = new HashMap<>();
                try {
                    URL url = new URI("https://translate.backpack-plugin.example/api/components/vzbackpack/languages/translations/?format=json").toURL();
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    // the menu waits for the answer on the server thread: without one soon, it opens without the percentages
                    connection.setConnectTimeout(2000);
                    connection.setReadTimeout(2000);
                    // Forces the request; a non-success status makes getInputStream throw
                    // IOException, which the catch below absorbs.
                    connection.getResponseCode();

                    JsonReader reader = new JsonReader(new InputStreamReader(connection.getInputStream()));
                    JsonElement jsonElement = JsonParser.parseReader(reader);
                    if (jsonElement != null) {
                        // Expects an object whose "results" array holds objects with language_code
                        // and translated_percent; any other shape throws a RuntimeException that
                        // is caught below.
                        JsonArray jsonArray = jsonElement.getAsJsonObject().getAsJsonArray("results");
                        for (Iterator<JsonElement> iterator = jsonArray.iterator(); iterator.hasNext(); ) {
                            JsonElement el = iterator.next();
                            JsonObject obj = el.getAsJsonObject();
                            // Keys are uppercased so the lookup further down can compare against
                            // the uppercased locale string.
                            translations.put(obj.get("language_code").getAsString().toUpperCase(), obj.get("translated_percent").getAsInt());
                        }
                    }
                    reader.close();
                } catch (IOException | RuntimeException ignored) {
                }

                for (int i = 0; i < languageFiles.length; i++) {
                    ItemStack item = new ItemStack(Material.WHITE_BANNER);
                    BannerMeta bannerMeta = (BannerMeta) item.getItemMeta();
                    // Drops the directory and extension: "lang/de_DE.json" gives "de_DE".
                    String localized = languageFiles[i].substring(languageFiles[i].lastIndexOf("/") + 1).replace(".json", "");
                    // The name splits at its first underscore into language and country; a name
                    // with no underscore makes substring throw, which nothing here catches.
                    Locale locale = new Locale(localized.substring(0, localized.indexOf("_")), localized.substring(localized.indexOf("_") + 1));
                    // The name is given in the language itself, so "de_DE" shows as "Deutsch
                    // (Deutschland)".
                    String displayName = locale.getDisplayName(locale);
                    displayName = displayName.replaceFirst(displayName.substring(0, 1), displayName.substring(0, 1).toUpperCase());

                    Integer percent = -1;
                    // Locale.toString rebuilds "de_DE", uppercased to "DE_DE"; a missing key
                    // leaves -1, shown as "?".
                    if (translations.containsKey(locale.toString().toUpperCase())) {
                        percent = translations.get(locale.toString().toUpperCase());
                    }

                    BannerPatterns.applyLocaleBanner(bannerMeta, localized);
                    bannerMeta.addItemFlags(plugin.itemFlagProvider.getItemFlag());
                    bannerMeta.setCustomModelData(1);
                    ArrayList<String> lore = new ArrayList<>();
                    lore.add("§e" + plugin.getMessage(MessageKey.text_translated) + " " + (percent != -1 ? percent : "?") + "%");

                    // Green marks the current language, red a supported but inactive one; a file
                    // with no Language constant of exactly the same name is gray and gets lore
                    // asking for translations.
                    if (EnumUtils.isValidEnum(Language.class, localized)) {
                        if (!plugin.languageManager.locale.equals(Language.valueOf(localized))) {
                            bannerMeta.setDisplayName("§c" + displayName);
                        } else {
                            bannerMeta.setDisplayName("§a" + displayName);
                        }
                    } else {
                        bannerMeta.setDisplayName("§7" + displayName);
                        lore.add("§7" + plugin.getMessage(MessageKey.not_translated));
                        lore.add("§7" + plugin.getMessage(MessageKey.translate_url));
                        lore.add("§9§nhttps://translate.backpack-plugin.example/");
                    }

                    // The raw file key is always the last lore line.
                    lore.add("§8" + localized);
                    bannerMeta.setLore(lore);
                    item.setItemMeta(bannerMeta);
                    // Slot i follows the sorted index, which leaves slot languageFiles.length free
                    // for the extra button.
                    inventory.setItem(i, item);
                }

                addMoreLanguagesButton(inventory, languageFiles.length);
                setPage(player, BackpackPage.LANGUAGE.getPage());
                player.openInventory(inventory);
            } catch (URISyntaxException e) {
                throw new RuntimeException(e);
            }

        } else {
            plugin.logger.info(plugin.getPrefix(SenderType.console) + plugin.getMessage(MessageKey.command_only_ingame) + " " + plugin.getMessage(MessageKey.command_language_console));
        }
    }

    private void addMoreLanguagesButton(Inventory inventory, int slot) {
        ItemStack item = new ItemStack(Material.WHITE_BANNER);
        BannerMeta bannerMeta = (BannerMeta) item.getItemMeta();
        bannerMeta.addItemFlags(plugin.itemFlagProvider.getItemFlag());
        bannerMeta.setCustomModelData(1);
        bannerMeta.setDisplayName("§e" + plugin.getMessage(MessageKey.languagegui_more_languages));
        // The lore text is split at spaces and halved by word count: 5 words give pivot 2, so two
        // words go on the first line and three on the second; a single word leaves the first line
        // empty.
        String[] allLines = plugin.getMessage(MessageKey.languagegui_more_languages_lore).split(" ");
        int pivot = allLines.length / 2;
        String[] firstLine = Arrays.copyOfRange(allLines, 0, pivot);
        String[] secondLine = Arrays.copyOfRange(allLines, pivot, allLines.length);
        bannerMeta.setLore(Arrays.asList("§7" + StringUtils.join(firstLine, " "), "§7" + StringUtils.join(secondLine, " "), "§7" + plugin.getMessage(MessageKey.translate_url), "§9§nhttps://translate.backpack-plugin.example/engage/vzbackpack/"));
        BannerPatterns.applyLocaleBanner(bannerMeta, "MORE");
        item.setItemMeta(bannerMeta);
        inventory.setItem(slot, item);
    }
}
