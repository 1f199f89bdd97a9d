// Stand-in for Minecraft's net.minecraft.advancements.critereon.ImpossibleTrigger: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.advancements.critereon;

public class ImpossibleTrigger {
    @Override
    public String toString() {
        return "minecraft:impossible";
    }

    public static class TriggerInstance {
        @Override
        public String toString() {
            return "minecraft:impossible";
        }
    }
}
