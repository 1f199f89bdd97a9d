package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.io.IOException;

// Writes configuration.yml, one writer at a time (the support key is set from another thread). setOption stores one
// value; setValue also reloads PluginConfig's cached values, so that the next ConfigManager.get sees what was set.
public class ConfigWriter {

    private static ConfigWriter instance;

    private final ConfigManager manager;

    private ConfigWriter(ConfigManager manager) {
        this.manager = manager;
    }

    public static ConfigWriter getInstance(ConfigManager manager) {
        if (instance == null) {
            instance = new ConfigWriter(manager);
        }
        return instance;
    }

    /**
     * The in-memory value changes before the save, so it stays set even if saving fails; the
     * failure is only logged.
     */
    public synchronized void setOption(String path, Object value) {
        manager.config.getConfig().set(path, value);
        try {
            manager.config.getConfig().save(manager.config.getConfigFile());
        } catch (IOException e) {
            manager.plugin.logger.warning(manager.plugin.getPrefix(SenderType.console) + "Could not save configuration.yml: " + e.getMessage());
        }
    }

    /**
     * The same monitor as setOption, so setting and reloading run as one step for other writers.
     */
    public synchronized void setValue(String path, Object value) {
        setOption(path, value);
        manager.reload();
    }
}
