// Stand-in for Minecraft's net.minecraft.advancements.AdvancementHolder: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

public record AdvancementHolder(Identifier id, Advancement value) {
    @Override
    public String toString() {
        return id + " " + value;
    }
}
