// Stand-in for Bukkit's org.bukkit.configuration.file.YamlConfiguration: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;
import java.util.logging.Level;
import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

public class YamlConfiguration extends FileConfiguration {
    private YamlConfiguration defaults;
    private final YamlConfigurationOptions options = new YamlConfigurationOptions();

    public YamlConfigurationOptions options() { return options; }

    // Defaults answer get() for paths that are not set; isSet() sees only what is set.
    public void addDefault(String path, Object value) {
        if (defaults == null) defaults = new YamlConfiguration();
        defaults.set(path, value);
    }

    @Override public Object get(String path) {
        Object v = super.get(path);
        return v != null || defaults == null ? v : defaults.get(path);
    }

    @Override public boolean isSet(String path) { return super.get(path) != null; }

    private static Yaml yaml() {
        DumperOptions d = new DumperOptions();
        d.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        d.setIndent(2);
        d.setWidth(Integer.MAX_VALUE);
        LoaderOptions l = new LoaderOptions();
        l.setMaxAliasesForCollections(Integer.MAX_VALUE);
        l.setCodePointLimit(Integer.MAX_VALUE);
        return new Yaml(new SafeConstructor(l), new Representer(d), d, l);
    }

    @Override public String saveToString() {
        if (options.copyDefaults() && defaults != null) defaults.getValues(false).forEach((k, v) -> { if (!isSet(k)) set(k, v); });
        Map<String, Object> m = toMap();
        String header = options.header() == null ? "" : options.header().replaceAll("(?m)^", "# ") + "\n";
        return header + (m.isEmpty() ? "" : yaml().dump(m));
    }

    @Override public void loadFromString(String contents) throws InvalidConfigurationException {
        Object input;
        try {
            // Comments in the loaded text are dropped here and never written back, while Bukkit's
            // loader keeps them by default and saves them again.
            input = yaml().load(contents);
        } catch (YAMLException e) {
            throw new InvalidConfigurationException(e.getMessage(), e);
        }
        if (input != null && !(input instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.", null);
        map.clear();
        if (input != null) mapToSection((Map<?, ?>) input, this);
    }

    public static YamlConfiguration loadConfiguration(File file) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            c.load(file);
        } catch (java.io.FileNotFoundException ignored) {
        } catch (IOException | InvalidConfigurationException e) {
            log("Cannot load " + file, e);
        }
        return c;
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration c = new YamlConfiguration();
        try {
            c.load(reader);
        } catch (IOException | InvalidConfigurationException e) {
            log("Cannot load configuration from stream", e);
        }
        return c;
    }

    private static void log(String msg, Exception e) {
        if (Bukkit.getServer() != null) Bukkit.getLogger().log(Level.SEVERE, msg, e);
        else java.util.logging.Logger.getLogger("Bukkit").log(Level.SEVERE, msg, e);
    }
}
