// Stand-in for Minecraft's net.minecraft.advancements.triggers.ImpossibleTrigger: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.advancements.triggers;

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
