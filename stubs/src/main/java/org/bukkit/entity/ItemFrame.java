// Stand-in for Bukkit's org.bukkit.entity.ItemFrame: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.entity;

import org.bukkit.Rotation;
import org.bukkit.inventory.ItemStack;

public interface ItemFrame extends Hanging {
    ItemStack getItem();
    void setItem(ItemStack item);
    Rotation getRotation();
    void setRotation(Rotation rotation);
    boolean isVisible();
    void setVisible(boolean visible);
}
