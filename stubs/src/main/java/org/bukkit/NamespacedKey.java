// Stand-in for Bukkit's org.bukkit.NamespacedKey: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit;

import java.util.Locale;
import java.util.regex.Pattern;
import net.kyori.adventure.key.Key;
import org.bukkit.plugin.Plugin;

public final class NamespacedKey implements Key {
    public static final String MINECRAFT = "minecraft";
    private static final Pattern NS = Pattern.compile("[a-z0-9._-]+"), KEY = Pattern.compile("[a-z0-9/._-]+");
    private final String namespace, key;

    public NamespacedKey(String namespace, String key) {
        if (!NS.matcher(namespace).matches()) throw new IllegalArgumentException("Invalid namespace. Must be [a-z0-9._-]: " + namespace);
        if (!KEY.matcher(key).matches()) throw new IllegalArgumentException("Invalid key. Must be [a-z0-9/._-]: " + key);
        if (namespace.length() + key.length() + 1 > 256) throw new IllegalArgumentException("NamespacedKey must be less than 256 characters");
        this.namespace = namespace;
        this.key = key;
    }

    public NamespacedKey(Plugin plugin, String key) {
        this(plugin.getName().toLowerCase(Locale.ROOT), key.toLowerCase(Locale.ROOT));
    }

    public static NamespacedKey minecraft(String key) { return new NamespacedKey(MINECRAFT, key); }

    /**
     * An empty string returns null here, where Bukkit's fromString rejects empty or null input
     * with an IllegalArgumentException; a leading colon still falls back to the minecraft
     * namespace, as in Bukkit.
     */
    public static NamespacedKey fromString(String s) {
        int i = s.indexOf(':');
        try {
            return i < 0 ? minecraft(s) : new NamespacedKey(i == 0 ? MINECRAFT : s.substring(0, i), s.substring(i + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String getNamespace() { return namespace; }
    public String getKey() { return key; }
    @Override public String namespace() { return namespace; }
    @Override public String value() { return key; }
    @Override public String asString() { return namespace + ":" + key; }
    @Override public boolean equals(Object o) { return o instanceof NamespacedKey k && k.namespace.equals(namespace) && k.key.equals(key); }
    @Override public int hashCode() { return 31 * namespace.hashCode() + key.hashCode(); }
    @Override public String toString() { return asString(); }
}
