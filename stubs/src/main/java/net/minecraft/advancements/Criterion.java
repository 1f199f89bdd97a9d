// Stand-in for Minecraft's net.minecraft.advancements.Criterion: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.advancements;

import lombok.Getter;

@Getter
public class Criterion<T> {
    private final Object trigger;
    private final T triggerInstance;

    public Criterion(Object trigger, T triggerInstance) {
        this.trigger = trigger;
        this.triggerInstance = triggerInstance;
    }

    public Criterion(T triggerInstance) {
        this(null, triggerInstance);
    }

    @Override
    public String toString() {
        return String.valueOf(triggerInstance);
    }
}
