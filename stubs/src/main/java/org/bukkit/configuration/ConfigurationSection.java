// Stand-in for Bukkit's org.bukkit.configuration.ConfigurationSection: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.configuration;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ConfigurationSection {
    Set<String> getKeys(boolean deep);
    Map<String, Object> getValues(boolean deep);
    boolean contains(String path);
    boolean isSet(String path);
    String getCurrentPath();
    String getName();
    ConfigurationSection getParent();
    Object get(String path);
    Object get(String path, Object def);
    void set(String path, Object value);
    ConfigurationSection createSection(String path);
    ConfigurationSection getConfigurationSection(String path);
    boolean isConfigurationSection(String path);
    String getString(String path);
    String getString(String path, String def);
    boolean isString(String path);
    int getInt(String path);
    int getInt(String path, int def);
    boolean isInt(String path);
    long getLong(String path);
    double getDouble(String path);
    boolean getBoolean(String path);
    boolean getBoolean(String path, boolean def);
    boolean isBoolean(String path);
    List<?> getList(String path);
    List<String> getStringList(String path);
}
