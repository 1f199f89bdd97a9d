// Stand-in for Bukkit's org.bukkit.block.banner.Pattern: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.block.banner;

import java.io.Serializable;
import org.bukkit.DyeColor;

public record Pattern(DyeColor color, PatternType pattern) implements Serializable {
    public DyeColor getColor() { return color; }
    public PatternType getPattern() { return pattern; }
}
