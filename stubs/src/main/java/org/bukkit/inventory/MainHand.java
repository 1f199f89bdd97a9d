// Stand-in for Bukkit's org.bukkit.inventory.MainHand: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.inventory;

public enum MainHand {
    LEFT, RIGHT
}
