/*
 * Reads the config-version number from the loaded configuration and from the default configuration
 * once, and keeps both in a lazily created shared instance.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import lombok.Getter;

public class ConfigVersion {

    private static ConfigVersion instance;

    private final PluginConfig config;

    @Getter
    private int defaultVersion;

    @Getter
    private int fileVersion;

    private ConfigVersion(ConfigManager manager) {
        this.config = manager.config;
        loadVersions();
    }

    /**
     * The manager passed on the first call is used; later arguments are ignored and the stored
     * versions are never reloaded.
     */
    public static ConfigVersion getInstance(ConfigManager manager) {
        if (instance == null) {
            instance = new ConfigVersion(manager);
        }
        return instance;
    }

    private void loadVersions() {
        this.fileVersion = readFileVersion();
        this.defaultVersion = readDefaultVersion();
    }

    private int readFileVersion() {
        Object version = config.getConfig().get("config-version", -1);

        // Only an Integer counts: a missing key yields the -1 default, and a string "3" or a
        // double also yields -1.
        if (version instanceof Integer i) {
            return i;
        }
        return -1;
    }

    private int readDefaultVersion() {
        Object version = config.getDefaultConfig().get("config-version", -1);

        if (version instanceof Integer i) {
            return i;
        }
        return -1;
    }
}
