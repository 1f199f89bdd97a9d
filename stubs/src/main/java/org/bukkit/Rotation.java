// Stand-in for Bukkit's org.bukkit.Rotation: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit;

public enum Rotation {
    NONE, CLOCKWISE_45, CLOCKWISE, CLOCKWISE_135, FLIPPED, FLIPPED_45, COUNTER_CLOCKWISE, COUNTER_CLOCKWISE_45
}
