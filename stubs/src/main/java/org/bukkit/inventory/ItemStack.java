// Stand-in for Bukkit's org.bukkit.inventory.ItemStack: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.inventory;

import java.io.Serializable;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.StandInItemMeta;

/**
 * Java-serializable here, which Bukkit's ItemStack is not; Bukkit serializes items through
 * ConfigurationSerializable.
 */
public class ItemStack implements Cloneable, Serializable {
    private static final long serialVersionUID = 1L;
    private Material type = Material.AIR;
    private int amount;
    private StandInItemMeta meta;

    protected ItemStack() {}

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) {
        this.type = Objects.requireNonNull(type, "Material cannot be null");
        this.amount = amount;
    }

    public ItemStack(ItemStack stack) {
        this(stack.getType(), stack.getAmount());
        if (stack.hasItemMeta()) setItemMeta(stack.getItemMeta());
    }

    public Material getType() { return type; }

    public void setType(Material type) {
        this.type = Objects.requireNonNull(type, "Material cannot be null");
        if (type.isAir()) meta = null;
    }

    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return getType().getMaxStackSize(); }
    public String getTranslationKey() { return getType().getTranslationKey(); }
    public boolean isEmpty() { return getType().isAir() || getAmount() <= 0; }
    public boolean hasItemMeta() { return meta != null && !meta.isEmpty(); }

    public ItemMeta getItemMeta() {
        if (getType().isAir()) return null;
        return meta == null ? new StandInItemMeta() : meta.clone();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        if (itemMeta == null) {
            meta = null;
            return true;
        }
        if (getType().isAir()) return false;
        meta = ((StandInItemMeta) itemMeta).clone();
        return true;
    }

    public boolean isSimilar(ItemStack stack) {
        if (stack == null) return false;
        if (stack == this) return true;
        return getType() == stack.getType() && hasItemMeta() == stack.hasItemMeta() && (!hasItemMeta() || getItemMeta().equals(stack.getItemMeta()));
    }

    @Override public boolean equals(Object o) {
        return this == o || o instanceof ItemStack s && getAmount() == s.getAmount() && isSimilar(s);
    }

    @Override public int hashCode() {
        return 31 * (31 * (31 + getType().hashCode()) + getAmount()) + (hasItemMeta() ? getItemMeta().hashCode() : 0);
    }

    @Override public ItemStack clone() {
        try {
            ItemStack s = (ItemStack) super.clone();
            if (meta != null) s.meta = meta.clone();
            return s;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override public String toString() {
        return "ItemStack{" + getType().name() + " x " + getAmount() + (hasItemMeta() ? ", " + getItemMeta() : "") + "}";
    }
}
