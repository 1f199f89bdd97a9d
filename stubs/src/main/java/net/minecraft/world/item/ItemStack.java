// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.world.item;

import lombok.Getter;
import lombok.Setter;
import net.minecraft.core.component.DataComponentPatch;

/** Item, count and components; the Bukkit stack it was copied from (if any) rides along so CraftItemStack keeps its meta. */
@Getter
@Setter
public class ItemStack {
    private final Item item;
    private int count;
    private DataComponentPatch components;
    private org.bukkit.inventory.ItemStack bukkit;

    public ItemStack(Item item, int count, DataComponentPatch components) {
        this.item = item;
        this.count = count;
        this.components = components == null ? DataComponentPatch.EMPTY : components;
    }

    public ItemStack copy() {
        ItemStack c = new ItemStack(item, count, components);
        c.bukkit = bukkit == null ? null : bukkit.clone();
        return c;
    }

    @Override
    public String toString() {
        return bukkit != null ? bukkit.toString() : count + " " + item + (components == DataComponentPatch.EMPTY ? "" : components.toString());
    }
}
