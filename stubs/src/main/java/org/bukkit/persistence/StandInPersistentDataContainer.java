// Stand-in for Bukkit's org.bukkit.persistence.StandInPersistentDataContainer: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.persistence;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import org.bukkit.NamespacedKey;

// The stand-in's PersistentDataContainer: primitive values by "namespace:key", Serializable, deep-copied by copy().
public final class StandInPersistentDataContainer implements PersistentDataContainer, PersistentDataAdapterContext, Serializable {
    private static final long serialVersionUID = 1L;
    private final Map<String, Object> values = new LinkedHashMap<>();

    @Override public <P, C> void set(NamespacedKey key, PersistentDataType<P, C> type, C value) {
        // A null value throws NullPointerException here; Bukkit rejects it with
        // IllegalArgumentException.
        Objects.requireNonNull(value, "value");
        P p = type.toPrimitive(value, this);
        if (!isPrimitive(p)) throw new IllegalArgumentException("Not a primitive persistent data value: " + p.getClass());
        values.put(key.asString(), copyOf(p));
    }

    private static boolean isPrimitive(Object o) {
        return o instanceof Number || o instanceof String || o instanceof StandInPersistentDataContainer
                || o.getClass().isArray() && (o.getClass().getComponentType().isPrimitive() || o instanceof PersistentDataContainer[]);
    }

    @Override public <P, C> boolean has(NamespacedKey key, PersistentDataType<P, C> type) {
        return type.getPrimitiveType().isInstance(values.get(key.asString()));
    }

    @Override public boolean has(NamespacedKey key) { return values.containsKey(key.asString()); }

    @Override public <P, C> C get(NamespacedKey key, PersistentDataType<P, C> type) {
        Object v = values.get(key.asString());
        if (v == null) return null;
        if (!type.getPrimitiveType().isInstance(v)) throw new IllegalArgumentException("The found tag instance (" + v.getClass().getSimpleName() + ") cannot store " + type.getPrimitiveType().getSimpleName());
        C c = type.fromPrimitive(type.getPrimitiveType().cast(copyOf(v)), this);
        if (!type.getComplexType().isInstance(c)) throw new IllegalArgumentException("The found object is of the type " + c.getClass().getSimpleName() + ". Expected type " + type.getComplexType().getSimpleName());
        return c;
    }

    @Override public <P, C> C getOrDefault(NamespacedKey key, PersistentDataType<P, C> type, C defaultValue) {
        C c = has(key, type) ? get(key, type) : null;
        return c != null ? c : defaultValue;
    }

    @Override public void remove(NamespacedKey key) { values.remove(key.asString()); }
    @Override public boolean isEmpty() { return values.isEmpty(); }
    @Override public PersistentDataContainer newPersistentDataContainer() { return new StandInPersistentDataContainer(); }

    public StandInPersistentDataContainer copy() {
        StandInPersistentDataContainer c = new StandInPersistentDataContainer();
        values.forEach((k, v) -> c.values.put(k, copyOf(v)));
        return c;
    }

    private static Object copyOf(Object v) {
        if (v instanceof StandInPersistentDataContainer c) return c.copy();
        if (v.getClass().isArray()) {
            int n = Array.getLength(v);
            Object a = Array.newInstance(v.getClass().getComponentType(), n);
            for (int i = 0; i < n; i++) Array.set(a, i, copyOf(Array.get(v, i)));
            return a;
        }
        return v;
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof StandInPersistentDataContainer c) || !c.values.keySet().equals(values.keySet())) return false;
        for (Map.Entry<String, Object> e : values.entrySet())
            if (!Objects.deepEquals(e.getValue(), c.values.get(e.getKey()))) return false;
        return true;
    }

    @Override public int hashCode() {
        int h = 0;
        for (Map.Entry<String, Object> e : values.entrySet()) h += e.getKey().hashCode() ^ java.util.Arrays.deepHashCode(new Object[] {e.getValue()});
        return h;
    }

    @Override public String toString() { return values.toString(); }
}
