// Stand-in for Bukkit's org.bukkit.inventory.Recipe: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.inventory;

public interface Recipe {
    ItemStack getResult();
}
