// Stand-in for Minecraft's net.minecraft.advancements.critereon.CriterionTriggerImpossible: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.advancements.critereon;

/** Spigot-mapped name of ImpossibleTrigger; {@code a} is its TriggerInstance. */
public class CriterionTriggerImpossible extends ImpossibleTrigger {
    public static class a extends TriggerInstance {
    }
}
