// Stand-in for Minecraft's net.minecraft.world.item.Items: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.world.item;

import net.minecraft.resources.Identifier;

public final class Items {
    public static final Item POPPY = new Item(Identifier.fromNamespaceAndPath("minecraft", "poppy"));

    private Items() {
    }
}
