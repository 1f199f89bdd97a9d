// Stand-in for Minecraft's net.minecraft.world.item.Item: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public record Item(Identifier id) {
    @Override
    public String toString() {
        return id.toString();
    }
}
