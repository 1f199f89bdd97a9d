// Stand-in for Minecraft's net.minecraft.advancements.AdvancementFrameType: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.advancements;

/** Spigot-mapped names of the AdvancementType constants. */
public final class AdvancementFrameType {
    public static final AdvancementType c = AdvancementType.GOAL;

    private AdvancementFrameType() {
    }
}
