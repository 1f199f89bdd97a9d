// Stand-in for Minecraft's net.minecraft.advancements.triggers.Criterion: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.advancements.triggers;

/** The 26.2 package of Criterion. */
public class Criterion<T> extends net.minecraft.advancements.Criterion<T> {
    public Criterion(Object trigger, T triggerInstance) {
        super(trigger, triggerInstance);
    }
}
