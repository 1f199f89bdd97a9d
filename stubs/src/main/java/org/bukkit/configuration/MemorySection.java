// Stand-in for Bukkit's org.bukkit.configuration.MemorySection: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemorySection implements ConfigurationSection {
    protected final Map<String, Object> map = new LinkedHashMap<>();
    private final MemorySection parent;
    private final String path, name;

    protected MemorySection() {
        parent = null;
        path = name = "";
    }

    protected MemorySection(MemorySection parent, String name) {
        this.parent = parent;
        this.name = name;
        this.path = parent.path.isEmpty() ? name : parent.path + "." + name;
    }

    @Override public String getCurrentPath() { return path; }
    @Override public String getName() { return name; }
    @Override public ConfigurationSection getParent() { return parent; }

    @Override public Set<String> getKeys(boolean deep) { return getValues(deep).keySet(); }

    @Override public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> out = new LinkedHashMap<>();
        collect(out, "", deep);
        return out;
    }

    private void collect(Map<String, Object> out, String prefix, boolean deep) {
        map.forEach((k, v) -> {
            out.put(prefix + k, v);
            if (deep && v instanceof MemorySection s) s.collect(out, prefix + k + ".", true);
        });
    }

    @Override public boolean contains(String path) { return get(path) != null; }
    @Override public boolean isSet(String path) { return get(path) != null; }
    @Override public Object get(String path) { return get(path, null); }

    @Override public Object get(String path, Object def) {
        if (path.isEmpty()) return this;
        // The path separator is always '.' here, while Bukkit reads it from
        // options().pathSeparator().
        int i = path.indexOf('.');
        if (i < 0) return map.getOrDefault(path, def);
        return map.get(path.substring(0, i)) instanceof MemorySection s ? s.get(path.substring(i + 1), def) : def;
    }

    @Override public void set(String path, Object value) {
        int i = path.indexOf('.');
        if (i < 0) {
            if (value == null) map.remove(path);
            else if (value instanceof Map<?, ?> m) mapToSection(m, createSection(path));
            else map.put(path, value);
            return;
        }
        String head = path.substring(0, i);
        MemorySection s = map.get(head) instanceof MemorySection m ? m : null;
        if (s == null) {
            if (value == null) return;
            s = (MemorySection) createSection(head);
        }
        s.set(path.substring(i + 1), value);
    }

    protected static void mapToSection(Map<?, ?> m, ConfigurationSection section) {
        m.forEach((k, v) -> {
            if (v instanceof Map<?, ?> sub) mapToSection(sub, section.createSection(String.valueOf(k)));
            else section.set(String.valueOf(k), v);
        });
    }

    protected Map<String, Object> toMap() {
        Map<String, Object> out = new LinkedHashMap<>();
        map.forEach((k, v) -> out.put(k, v instanceof MemorySection s ? s.toMap() : v));
        return out;
    }

    @Override public ConfigurationSection createSection(String path) {
        int i = path.indexOf('.');
        if (i >= 0) {
            String head = path.substring(0, i);
            MemorySection s = map.get(head) instanceof MemorySection m ? m : (MemorySection) createSection(head);
            return s.createSection(path.substring(i + 1));
        }
        MemorySection s = new MemorySection(this, path);
        map.put(path, s);
        return s;
    }

    @Override public ConfigurationSection getConfigurationSection(String path) { return get(path) instanceof ConfigurationSection s ? s : null; }
    @Override public boolean isConfigurationSection(String path) { return get(path) instanceof ConfigurationSection; }
    @Override public String getString(String path) { return getString(path, null); }

    @Override public String getString(String path, String def) {
        Object v = get(path);
        return v != null && !(v instanceof ConfigurationSection) ? v.toString() : def;
    }

    @Override public boolean isString(String path) { return get(path) instanceof String; }
    @Override public int getInt(String path) { return getInt(path, 0); }

    @Override public int getInt(String path, int def) {
        Object v = get(path);
        if (v instanceof Number n) return n.intValue();
        // Bukkit's getInt gives the default for any value that is not a Number, but this stub also
        // parses numeric strings, so a stored "12" reads as 12.
        try {
            return v == null ? def : Integer.parseInt(v.toString().trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    @Override public boolean isInt(String path) { return get(path) instanceof Integer; }
    @Override public long getLong(String path) { return get(path) instanceof Number n ? n.longValue() : 0; }
    @Override public double getDouble(String path) { return get(path) instanceof Number n ? n.doubleValue() : 0; }
    @Override public boolean getBoolean(String path) { return getBoolean(path, false); }
    @Override public boolean getBoolean(String path, boolean def) { return get(path) instanceof Boolean b ? b : def; }
    @Override public boolean isBoolean(String path) { return get(path) instanceof Boolean; }
    @Override public List<?> getList(String path) { return get(path) instanceof List<?> l ? l : null; }

    @Override public List<String> getStringList(String path) {
        List<String> out = new ArrayList<>();
        if (get(path) instanceof List<?> l) for (Object o : l) if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof Character) out.add(String.valueOf(o));
        return out;
    }

    @Override public String toString() { return getClass().getSimpleName() + "[path='" + path + "']"; }
}
