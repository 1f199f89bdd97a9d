// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_20_R4.inventory.CraftItemStack (Spigot-named v1_20_R4): not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.v1_20_R4.inventory;

public class CraftItemStack extends org.bukkit.craftbukkit.inventory.CraftItemStack {
    protected CraftItemStack(net.minecraft.world.item.ItemStack handle) {
        super(handle);
    }
}
