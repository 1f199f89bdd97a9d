// Stand-in for Bukkit's org.bukkit.plugin.PluginDescriptionFile: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.plugin;

import io.papermc.paper.plugin.configuration.PluginMeta;
import java.io.InputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.bukkit.permissions.Permission;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile implements PluginMeta {
    private final Map<String, Object> raw;
    private final String name, main, version, apiVersion;

    public PluginDescriptionFile(InputStream in) throws InvalidDescriptionException { this(load(in)); }
    public PluginDescriptionFile(Reader in) throws InvalidDescriptionException { this(load(in)); }

    @SuppressWarnings("unchecked")
    private PluginDescriptionFile(Object yaml) throws InvalidDescriptionException {
        if (!(yaml instanceof Map)) throw new InvalidDescriptionException("plugin.yml is not a map", null);
        raw = (Map<String, Object>) yaml;
        name = req("name").replace(' ', '_');
        // There is no check that main lies outside the org.bukkit namespace, which Bukkit rejects
        // with InvalidDescriptionException.
        main = req("main");
        version = req("version");
        apiVersion = raw.get("api-version") == null ? null : String.valueOf(raw.get("api-version"));
        if (!name.matches("[A-Za-z0-9_.-]+")) throw new InvalidDescriptionException("name '" + name + "' contains invalid characters.", null);
    }

    private static Object load(Object in) throws InvalidDescriptionException {
        try {
            return in instanceof Reader r ? new Yaml().load(r) : new Yaml().load((InputStream) in);
        } catch (RuntimeException e) {
            throw new InvalidDescriptionException("Invalid plugin.yml", e);
        }
    }

    private String req(String key) throws InvalidDescriptionException {
        Object v = raw.get(key);
        if (v == null) throw new InvalidDescriptionException(key + " is not defined", null);
        return String.valueOf(v);
    }

    private List<String> list(String key) {
        List<String> out = new ArrayList<>();
        if (raw.get(key) instanceof Iterable<?> it) it.forEach(o -> out.add(String.valueOf(o)));
        return out;
    }

    public List<Permission> getPermissions() {
        List<Permission> out = new ArrayList<>();
        if (raw.get("permissions") instanceof Map<?, ?> m) m.forEach((k, v) -> out.add(Permission.loadPermission(String.valueOf(k), v instanceof Map<?, ?> d ? d : null)));
        return out;
    }

    public Map<String, Object> getRaw() { return raw; }
    public Object get(String key) { return raw.get(key); }
    @Override public String getName() { return name; }
    @Override public String getVersion() { return version; }
    @Override public String getMainClass() { return main; }
    public String getMain() { return main; }
    @Override public String getAPIVersion() { return apiVersion; }
    public String getFullName() { return name + " v" + version; }
    public List<String> getSoftDepend() { return list("softdepend"); }
    @Override public List<String> getPluginSoftDependencies() { return getSoftDepend(); }
}
