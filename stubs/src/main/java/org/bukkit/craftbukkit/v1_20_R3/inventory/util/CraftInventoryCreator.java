// Stand-in for CraftBukkit's org.bukkit.craftbukkit.v1_20_R3.inventory.util.CraftInventoryCreator (Spigot-named v1_20_R3): not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.v1_20_R3.inventory.util;

public class CraftInventoryCreator extends org.bukkit.craftbukkit.inventory.util.CraftInventoryCreator {
}
