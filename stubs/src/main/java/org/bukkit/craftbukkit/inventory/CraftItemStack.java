// Stand-in for CraftBukkit's org.bukkit.craftbukkit.inventory.CraftItemStack: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.inventory;

import java.util.Locale;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Converts between Bukkit and game stacks. The game stack keeps a Bukkit copy (for the meta);
 * a mirror (asCraftMirror) reads and writes through to its game stack.
 */
public class CraftItemStack extends ItemStack {
    private final net.minecraft.world.item.ItemStack handle;

    protected CraftItemStack(net.minecraft.world.item.ItemStack handle) {
        this.handle = handle;
    }

    public static net.minecraft.world.item.ItemStack asNMSCopy(ItemStack original) {
        // null gives null here; CraftBukkit gives the empty game stack for null and for air.
        if (original == null) return null;
        Item item = new Item(Identifier.fromNamespaceAndPath("minecraft", original.getType().name().toLowerCase(Locale.ROOT)));
        net.minecraft.world.item.ItemStack nms = new net.minecraft.world.item.ItemStack(item, original.getAmount(), null);
        nms.setBukkit(new ItemStack(original));
        return nms;
    }

    public static ItemStack asBukkitCopy(net.minecraft.world.item.ItemStack original) {
        return original == null ? null : new ItemStack(asCraftMirror(original));
    }

    public static CraftItemStack asCraftMirror(net.minecraft.world.item.ItemStack original) {
        // null gives null here, where CraftBukkit returns a mirror that reads as air.
        return original == null ? null : new CraftItemStack(original);
    }

    public net.minecraft.world.item.ItemStack getHandle() {
        return handle;
    }

    private ItemStack data() {
        ItemStack b = handle.getBukkit();
        if (b == null) {
            Material m = Material.getMaterial(handle.getItem().id().getPath().toUpperCase(Locale.ROOT));
            handle.setBukkit(b = new ItemStack(m == null ? Material.AIR : m, handle.getCount()));
        }
        b.setAmount(handle.getCount());
        return b;
    }

    @Override
    public Material getType() {
        return data().getType();
    }

    @Override
    public void setType(Material type) {
        // Changes only the kept Bukkit copy, not the game stack's item, unlike CraftBukkit.
        data().setType(type);
    }

    @Override
    public int getAmount() {
        return handle.getCount();
    }

    @Override
    public void setAmount(int amount) {
        handle.setCount(amount);
    }

    @Override
    public boolean hasItemMeta() {
        return data().hasItemMeta();
    }

    @Override
    public ItemMeta getItemMeta() {
        return data().getItemMeta();
    }

    @Override
    public boolean setItemMeta(ItemMeta meta) {
        return data().setItemMeta(meta);
    }

    @Override
    public CraftItemStack clone() {
        return new CraftItemStack(handle.copy());
    }
}
