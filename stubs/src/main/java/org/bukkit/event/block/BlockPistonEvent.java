// Stand-in for Bukkit's org.bukkit.event.block.BlockPistonEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event.block;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.Cancellable;

@Getter
public abstract class BlockPistonEvent extends BlockEvent implements Cancellable {
    private final BlockFace direction;
    @Setter private boolean cancelled;

    public BlockPistonEvent(Block block, BlockFace direction) {
        super(block);
        this.direction = direction;
    }
}
