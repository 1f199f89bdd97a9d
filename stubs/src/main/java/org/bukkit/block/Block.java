// Stand-in for Bukkit's org.bukkit.block.Block: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public interface Block {
    Material getType();
    void setType(Material type);
    Location getLocation();
    World getWorld();
    Block getRelative(BlockFace face);
}
