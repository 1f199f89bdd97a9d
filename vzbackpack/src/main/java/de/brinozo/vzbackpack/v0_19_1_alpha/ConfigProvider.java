package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.lang.reflect.InvocationTargetException;

import org.bukkit.configuration.file.YamlConfiguration;

// The server's own configuration files: spigot.yml, and Paper's configuration.
public interface ConfigProvider {
    YamlConfiguration getConfig();

    /**
     * Reached by reflection, so callers must handle every listed exception.
     */
    YamlConfiguration getDataConfig() throws NoSuchMethodException, InvocationTargetException, IllegalAccessException,
            ClassNotFoundException, NoSuchFieldException;
}
