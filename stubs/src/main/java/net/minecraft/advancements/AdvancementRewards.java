// Stand-in for Minecraft's net.minecraft.advancements.AdvancementRewards: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.advancements;

public final class AdvancementRewards {
    /** EMPTY; a and b are its Spigot-mapped names (1.20.1 and later). */
    public static final AdvancementRewards EMPTY = new AdvancementRewards(), a = EMPTY, b = EMPTY;

    private AdvancementRewards() {
    }
}
