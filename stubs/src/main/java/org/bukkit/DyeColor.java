// Stand-in for Bukkit's org.bukkit.DyeColor: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit;

public enum DyeColor {
    WHITE, ORANGE, MAGENTA, LIGHT_BLUE, YELLOW, LIME, PINK, GRAY, LIGHT_GRAY, CYAN, PURPLE, BLUE, BROWN, GREEN, RED, BLACK
}
