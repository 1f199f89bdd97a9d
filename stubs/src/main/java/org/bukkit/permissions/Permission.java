// Stand-in for Bukkit's org.bukkit.permissions.Permission: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.permissions;

import java.util.LinkedHashMap;
import java.util.Map;

public class Permission {
    public static final PermissionDefault DEFAULT_PERMISSION = PermissionDefault.OP;
    private final String name;
    private final PermissionDefault defaultValue;
    private final Map<String, Boolean> children;

    public Permission(String name, PermissionDefault defaultValue, Map<String, Boolean> children) {
        this.name = name;
        this.defaultValue = defaultValue == null ? DEFAULT_PERMISSION : defaultValue;
        this.children = new LinkedHashMap<>(children);
    }

    public String getName() { return name; }
    public PermissionDefault getDefault() { return defaultValue; }
    public Map<String, Boolean> getChildren() { return children; }

    // Reads one entry of plugin.yml's "permissions" map: {default: op, children: {a.b: true}}.
    public static Permission loadPermission(String name, Map<?, ?> data) {
        Object d = data == null ? null : data.get("default");
        Map<String, Boolean> children = new LinkedHashMap<>();
        if (data != null && data.get("children") instanceof Map<?, ?> m) m.forEach((k, v) -> children.put(String.valueOf(k), Boolean.TRUE.equals(v)));
        return new Permission(name, d == null ? null : PermissionDefault.getByName(String.valueOf(d)), children);
    }
}
