// Stand-in for Bukkit's org.bukkit.inventory.EquipmentSlot: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD, BODY
}
