// Stand-in for Minecraft's net.minecraft.world.item.ItemStackTemplate: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.world.item;

import net.minecraft.core.component.DataComponentPatch;

public record ItemStackTemplate(Item item, DataComponentPatch components) {
    public ItemStack create() {
        return new ItemStack(item, 1, components);
    }
}
