// Stand-in for Minecraft's net.minecraft.core.component.DataComponentPatch: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;

public final class DataComponentPatch {
    public static final DataComponentPatch EMPTY = new DataComponentPatch(Map.of());
    private final Map<DataComponentType<?>, Object> map;

    private DataComponentPatch(Map<DataComponentType<?>, Object> map) {
        this.map = map;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return map.toString();
    }

    /**
     * Only set is offered, so a patch here cannot record a removed component, unlike Minecraft's
     * builder, which also has remove.
     */
    public static final class Builder {
        private final Map<DataComponentType<?>, Object> map = new LinkedHashMap<>();

        public <T> Builder set(DataComponentType<T> type, T value) {
            map.put(type, value);
            return this;
        }

        public DataComponentPatch build() {
            return map.isEmpty() ? EMPTY : new DataComponentPatch(Map.copyOf(map));
        }
    }
}
