// Stand-in for Bukkit's org.bukkit.entity.Hanging: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.entity;

import org.bukkit.block.BlockFace;

public interface Hanging extends Entity {
    boolean setFacingDirection(BlockFace face, boolean force);
}
