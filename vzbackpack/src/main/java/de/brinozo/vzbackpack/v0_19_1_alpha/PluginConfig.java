package de.brinozo.vzbackpack.v0_19_1_alpha;

import de.brinozo.vzbackpack.core.vzBackpack;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import lombok.Generated;

import org.apache.commons.lang3.EnumUtils;
import org.bukkit.configuration.file.YamlConfiguration;

public class PluginConfig {

    private static PluginConfig instance;

    private final ConfigManager configManager;
    private final vzBackpack plugin;

    private File configFile;
    private YamlConfiguration config;
    private YamlConfiguration defaultConfig;

    private String language;

    private Boolean craftRecipesEnabled;
    private Boolean craftRecipesPermission;

    private Boolean webserverEnabled;
    private Integer webserverPort;
    private String webserverAddress;
    private Boolean webserverExternal;
    private String webserverWebUrl;

    private Boolean exportPacks;

    private String supportKey;

    private PluginConfig(ConfigManager configManager) {
        this.plugin = configManager.plugin;
        this.configManager = configManager;

        this.config = loadConfigFile();
        this.defaultConfig = loadPluginYml();
    }

    public static PluginConfig getInstance(ConfigManager configManager) {
        if (instance == null) {
            instance = new PluginConfig(configManager);
        }
        return instance;
    }

    private YamlConfiguration loadConfigFile() {
        this.configFile = new File(plugin.getDataFolder(), "configuration.yml");

        // No configuration yet: mark it as newly created and write the bundled default
        if (!configFile.exists()) {
            plugin.firstRun = true;
            plugin.saveResource("configuration.yml", false);
        }

        return YamlConfiguration.loadConfiguration(configFile);
    }

    private YamlConfiguration loadPluginYml() {
        InputStream pluginYmlStream = plugin.getResource("plugin.yml");
        if (pluginYmlStream == null) {
            throw new IllegalStateException("Could not find plugin.yml - this should never happen?!");
        }

        InputStreamReader inputStreamReader = new InputStreamReader(pluginYmlStream, StandardCharsets.UTF_8);
        YamlConfiguration yamlConfiguration = YamlConfiguration.loadConfiguration(inputStreamReader);
        try {
            inputStreamReader.close();
            pluginYmlStream.close();
        } catch (IOException e) {
            plugin.logger.warning(plugin.getPrefix(SenderType.console) + "Could not close plugin file.");
        }

        return yamlConfiguration;
    }

    public void loadSettings(boolean fromGiven, YamlConfiguration yamlConfiguration) {
        for (ConfigKey key : ConfigKey.values()) {
            if (!fromGiven) {
                applySetting(key, false, null);
            } else {
                applySetting(key, true, yamlConfiguration);
            }
        }
    }

    private void applySetting(ConfigKey key, boolean fromGiven, YamlConfiguration yamlConfiguration) {
        Object object;

        if (!fromGiven) {
            object = config.get(key.getConfigOptionName());
        } else {
            object = yamlConfiguration.get(key.getConfigOptionName());
        }

        // Invalid or missing values fall back to the option's default
        switch (key) {
            case PLUGIN_LANGUAGE: {
                if (!(object instanceof String) || !EnumUtils.isValidEnum(Language.class, object.toString())) {
                    configManager.writer.setOption(key.getConfigOptionName(), String.valueOf(key.getConfigOptionDefaultValue()));
                    language = (String) key.getConfigOptionDefaultValue();
                    return;
                }
                language = (String) object;
                configManager.writer.setOption(key.getConfigOptionName(), language);
                break;
            }
            case CRAFT_RECIPES_ENABLED: {
                if (!(object instanceof Boolean)) {
                    configManager.writer.setOption(key.getConfigOptionName(), Boolean.parseBoolean(key.getConfigOptionDefaultValue().toString()));
                    craftRecipesEnabled = (boolean) key.getConfigOptionDefaultValue();
                    return;
                }
                craftRecipesEnabled = (boolean) object;
                configManager.writer.setOption(key.getConfigOptionName(), craftRecipesEnabled);
                break;
            }
            case CRAFT_RECIPES_PERMISSION: {
                if (!(object instanceof Boolean)) {
                    configManager.writer.setOption(key.getConfigOptionName(), Boolean.parseBoolean(key.getConfigOptionDefaultValue().toString()));
                    craftRecipesPermission = (boolean) key.getConfigOptionDefaultValue();
                    return;
                }
                craftRecipesPermission = (boolean) object;
                configManager.writer.setOption(key.getConfigOptionName(), craftRecipesPermission);
                break;
            }
            case WEBSERVER_ENABLED: {
                if (!(object instanceof Boolean)) {
                    configManager.writer.setOption(key.getConfigOptionName(), Boolean.parseBoolean(key.getConfigOptionDefaultValue().toString()));
                    webserverEnabled = (boolean) key.getConfigOptionDefaultValue();
                    return;
                }
                webserverEnabled = (boolean) object;
                configManager.writer.setOption(key.getConfigOptionName(), webserverEnabled);
                break;
            }
            case WEBSERVER_PORT: {
                if (!(object instanceof Integer)) {
                    configManager.writer.setOption(key.getConfigOptionName(), Integer.parseInt(key.getConfigOptionDefaultValue().toString()));
                    webserverPort = (int) key.getConfigOptionDefaultValue();
                    return;
                }
                webserverPort = (int) object;
                configManager.writer.setOption(key.getConfigOptionName(), webserverPort);
                break;
            }
            case WEBSERVER_ADDRESS: {
                if (!(object instanceof String)) {
                    configManager.writer.setOption(key.getConfigOptionName(), String.valueOf(key.getConfigOptionDefaultValue()));
                    webserverAddress = (String) key.getConfigOptionDefaultValue();
                    return;
                }
                webserverAddress = (String) object;
                configManager.writer.setOption(key.getConfigOptionName(), webserverAddress);
                break;
            }
            case WEBSERVER_EXTERNAL: {
                if (!(object instanceof Boolean)) {
                    configManager.writer.setOption(key.getConfigOptionName(), Boolean.parseBoolean(key.getConfigOptionDefaultValue().toString()));
                    webserverExternal = (boolean) key.getConfigOptionDefaultValue();
                    return;
                }
                webserverExternal = (boolean) object;
                configManager.writer.setOption(key.getConfigOptionName(), webserverExternal);
                break;
            }
            case WEBSERVER_WEB_URL: {
                if (!(object instanceof String)) {
                    configManager.writer.setOption(key.getConfigOptionName(), String.valueOf(key.getConfigOptionDefaultValue()));
                    webserverWebUrl = (String) key.getConfigOptionDefaultValue();
                    return;
                }
                webserverWebUrl = (String) object;
                configManager.writer.setOption(key.getConfigOptionName(), webserverWebUrl);
                break;
            }
            case EXPORT_PACKS: {
                if (!(object instanceof Boolean)) {
                    configManager.writer.setOption(key.getConfigOptionName(), Boolean.parseBoolean(key.getConfigOptionDefaultValue().toString()));
                    exportPacks = (boolean) key.getConfigOptionDefaultValue();
                    return;
                }
                exportPacks = (boolean) object;
                configManager.writer.setOption(key.getConfigOptionName(), exportPacks);
                break;
            }
            case SUPPORT_KEY: {
                if (!(object instanceof String)) {
                    configManager.writer.setOption(key.getConfigOptionName(), String.valueOf(key.getConfigOptionDefaultValue()));
                    supportKey = (String) key.getConfigOptionDefaultValue();
                    return;
                }
                supportKey = (String) object;
                configManager.writer.setOption(key.getConfigOptionName(), supportKey);
                break;
            }
        }
    }

    public void backupAndReload() {
        this.config = null;
        File backupFile = new File(plugin.getDataFolder(), "configuration_BACKUP-" + System.currentTimeMillis() + ".yml");
        try {
            Files.copy(configFile.toPath(), backupFile.toPath());
        } catch (IOException e) {
            throw new RuntimeException("Cannot create backup of configuration.yml!", e);
        }
        configFile.delete();
        configFile = null;

        this.config = loadConfigFile();
        loadSettings(true, YamlConfiguration.loadConfiguration(backupFile));
    }

    @Generated
    public File getConfigFile() {
        return this.configFile;
    }

    @Generated
    public YamlConfiguration getConfig() {
        return this.config;
    }

    @Generated
    public YamlConfiguration getDefaultConfig() {
        return this.defaultConfig;
    }

    @Generated
    public String getLanguage() {
        return this.language;
    }

    @Generated
    public Boolean getCraftRecipesEnabled() {
        return this.craftRecipesEnabled;
    }

    @Generated
    public Boolean getCraftRecipesPermission() {
        return this.craftRecipesPermission;
    }

    @Generated
    public Boolean getWebserverEnabled() {
        return this.webserverEnabled;
    }

    @Generated
    public Integer getWebserverPort() {
        return this.webserverPort;
    }

    @Generated
    public String getWebserverAddress() {
        return this.webserverAddress;
    }

    @Generated
    public Boolean getWebserverExternal() {
        return this.webserverExternal;
    }

    @Generated
    public String getWebserverWebUrl() {
        return this.webserverWebUrl;
    }

    @Generated
    public Boolean getExportPacks() {
        return this.exportPacks;
    }

    @Generated
    public String getSupportKey() {
        return this.supportKey;
    }
}
