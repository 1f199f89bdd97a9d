// Stand-in for Bukkit's org.bukkit.event.inventory.ClickType: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT, WINDOW_BORDER_LEFT, WINDOW_BORDER_RIGHT, MIDDLE, NUMBER_KEY, DOUBLE_CLICK, DROP, CONTROL_DROP, CREATIVE, SWAP_OFFHAND, UNKNOWN;

    public boolean isLeftClick() { return this == LEFT || this == SHIFT_LEFT || this == DOUBLE_CLICK || this == CREATIVE; }
}
