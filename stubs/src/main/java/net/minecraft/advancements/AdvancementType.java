// Stand-in for Minecraft's net.minecraft.advancements.AdvancementType: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.advancements;

public enum AdvancementType {
    TASK, CHALLENGE, GOAL
}
