/*
 * Keeps one shared ConfigManager that ties PluginConfig for reading, ConfigWriter for writing and
 * ConfigVersion for the version check. get maps a ConfigKey to the matching PluginConfig getter.
 * set writes through the writer under the key's option name. isConfigCurrent backs up and reloads
 * when the file and default versions differ.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.util.Objects;

public class ConfigManager {
    final vzBackpack plugin;
    final PluginConfig config;
    final ConfigWriter writer;

    private final ConfigVersion configVersion;

    private static ConfigManager instance;

    /**
     * this is handed to ConfigWriter.getInstance while config and configVersion are still unset.
     */
    private ConfigManager(vzBackpack plugin) {
        this.plugin = plugin;
        this.writer = ConfigWriter.getInstance(this);
        this.config = PluginConfig.getInstance(this);
        this.configVersion = ConfigVersion.getInstance(this);
    }

    /**
     * Reloads the configuration settings.
     */
    public void reload() {
        config.loadSettings(false, null);
    }


    /**
     * The instance is created on the first call and never replaced, so later calls ignore their
     * plugin argument.
     */
    public static ConfigManager getInstance(vzBackpack plugin) {
        if (instance == null) {
            instance = new ConfigManager(plugin);
        }
        return instance;
    }


    /**
     * On a mismatch this also migrates, and still returns false for that call. Objects.equals
     * treats two null versions as current.
     */
    public boolean isConfigCurrent() {
        if (!Objects.equals(configVersion.getFileVersion(), configVersion.getDefaultVersion())) {
            migrateConfig();
            return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(ConfigKey configKey) {
        switch (configKey) {
            case PLUGIN_LANGUAGE -> {
                return (T) config.getLanguage();
            }
            case CRAFT_RECIPES_ENABLED -> {
                return (T) config.getCraftRecipesEnabled();
            }
            case CRAFT_RECIPES_PERMISSION -> {
                return (T) config.getCraftRecipesPermission();
            }
            case WEBSERVER_ENABLED -> {
                return (T) config.getWebserverEnabled();
            }
            case WEBSERVER_PORT -> {
                return (T) config.getWebserverPort();
            }
            case WEBSERVER_ADDRESS -> {
                return (T) config.getWebserverAddress();
            }
            case WEBSERVER_EXTERNAL -> {
                return (T) config.getWebserverExternal();
            }
            case WEBSERVER_WEB_URL -> {
                return (T) config.getWebserverWebUrl();
            }
            case EXPORT_PACKS -> {
                return (T) config.getExportPacks();
            }
            case SUPPORT_KEY -> {
                return (T) config.getSupportKey();
            }
            default -> {
                plugin.logger.warning("Received invalid config option: " + configKey.name());
                return null;
            }
        }
    }

    public void set(ConfigKey configKey, Object value) {
        writer.setValue(configKey.getConfigOptionName(), value);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////// MIGRATION

    private void migrateConfig() {
        config.backupAndReload();
    }

}
