/*
 * Lists each configuration option the plugin knows, with its dotted path in the config file, its
 * ConfigType and a default value. Lombok's @Getter generates getters for the three fields, so
 * callers read getConfigOptionName, getConfigOptionType and getConfigOptionDefaultValue.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import lombok.Getter;

@Getter
public enum ConfigKey {
    PLUGIN_LANGUAGE(
            "language",
            ConfigType.STRING,
            "en_US"
    ),
    // RECIPES
    CRAFT_RECIPES_ENABLED(
            "recipes.enabled",
            ConfigType.BOOLEAN,
            true
    ),
    CRAFT_RECIPES_PERMISSION(
            "recipes.needs-permission",
            ConfigType.BOOLEAN,
            false
    ),
    // WEBSERVER
    WEBSERVER_ENABLED(
            "webserver.enabled",
            ConfigType.BOOLEAN,
            true
    ),
    WEBSERVER_PORT(
            "webserver.port",
            ConfigType.INTEGER,
            5100
    ),
    WEBSERVER_ADDRESS(
            "webserver.addr",
            ConfigType.STRING,
            "auto"
    ),
    WEBSERVER_EXTERNAL(
            "webserver.external",
            ConfigType.BOOLEAN,
            false
    ),
    WEBSERVER_WEB_URL(
            "webserver.web-url",
            ConfigType.STRING,
            "https://example.com/{filename}"
    ),
    // DEVELOPMENT
    EXPORT_PACKS(
            "development.export-packs",
            ConfigType.BOOLEAN,
            false
    ),
    SUPPORT_KEY(
            "support-key",
            ConfigType.STRING,
            "none"
    ),
    CONFIG_VERSION(
            "config-version",
            ConfigType.INTEGER,
            -1);

    /**
     * Nothing checks that the default fits the type: a BOOLEAN needs a Boolean, an INTEGER an
     * Integer and a STRING a String, and int and boolean literals such as 5100 or true are boxed
     * into Object.
     */
    ConfigKey(String configOptionName, ConfigType configOptionType, Object configOptionDefaultValue) {
        this.configOptionName = configOptionName;
        this.configOptionType = configOptionType;
        this.configOptionDefaultValue = configOptionDefaultValue;
    }

    private final String configOptionName;
    private final ConfigType configOptionType;
    private final Object configOptionDefaultValue;

}
