// Stand-in for Shopkeepers' com.nisovin.shopkeepers.api.util.UnmodifiableItemStack: not the real API, a plain stand-in for vzBackpack's stand-in server.
package com.nisovin.shopkeepers.api.util;

import org.bukkit.inventory.ItemStack;

public interface UnmodifiableItemStack {
    ItemStack copy();

    static UnmodifiableItemStack of(ItemStack item) {
        return item == null ? null : item::clone;
    }
}
