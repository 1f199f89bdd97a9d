/*
 * Loads JSON message files bundled in the plugin jar and answers message lookups, with English as
 * the fallback. setLanguage must run before getMessage, because the lookup reads both loaded
 * objects and getLocaleDisplayName reads locale. A missing key falls back from the current
 * language to English, then to a placeholder string naming the locale and key.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

import org.bukkit.entity.Player;

public class LanguageManager {

    private final vzBackpack plugin;

    public Language locale;
    private JsonObject currentLang;
    private JsonObject englishLang;

    public LanguageManager(vzBackpack plugin) {
        this.plugin = plugin;
    }

    /**
     * English is parsed on every call so it is ready as the fallback, and choosing en_US reuses
     * that object rather than parsing the file twice. If the chosen file can't be loaded, locale
     * is forced to en_US. The config then stores whatever locale holds.
     */
    public void setLanguage(Language newLang, Player whoIsSetting) {
        englishLang = loadLanguage(Language.en_US);
        currentLang = (newLang.equals(Language.en_US)) ? englishLang : loadLanguage(newLang);
        if (currentLang == null) {
            if (whoIsSetting != null) {
                whoIsSetting.sendMessage(plugin.getPrefix(SenderType.ingame) + "§cAn exception occurred while loading the language-file. Falling back to english..");
            }
            locale = Language.en_US;
            currentLang = englishLang;
        }
        plugin.getConfigManager().set(ConfigKey.PLUGIN_LANGUAGE, locale.name());
    }

    /**
     * Returns null when the file is absent (which is logged) and when reading or parsing fails
     * (which is not logged).
     */
    private JsonObject loadLanguage(Language language) {
        try {
            InputStream languageRessource = plugin.getResource("de/brinozo/vzbackpack/languages/language/" + language.name() + ".json");
            if (languageRessource == null) {
                plugin.logger.severe("Could not find language file: " + language.name());
                return null;
            }
            InputStreamReader inputStreamReader = new InputStreamReader(languageRessource, StandardCharsets.UTF_8);
            JsonObject languageJSON = JsonParser.parseReader(inputStreamReader).getAsJsonObject();
            inputStreamReader.close();
            languageRessource.close();
            return languageJSON;
        } catch (Exception e) {
            return null;
        }
    }


    public String getLocaleDisplayName() {
        int underscoreIndex = locale.name().indexOf('_');
        // The constant's name must contain an underscore. For example, en_US is split into "en"
        // and "US", and the display name is rendered in that same locale.
        Locale currentLocale = new Locale(locale.name().substring(0, underscoreIndex), locale.name().substring(underscoreIndex + 1));
        return currentLocale.getDisplayName(currentLocale);
    }

    public String getMessage(final MessageKey key) {
        if (currentLang.has(key.name())) {
            return currentLang.get(key.name()).getAsString();
        } else if (englishLang.has(key.name())) {
            return englishLang.get(key.name()).getAsString();
        } else {
            return "<Missing langkey: %s:%s>".formatted(locale, key.name());
        }
    }

}
