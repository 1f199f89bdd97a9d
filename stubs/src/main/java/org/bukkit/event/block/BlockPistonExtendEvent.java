// Stand-in for Bukkit's org.bukkit.event.block.BlockPistonExtendEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event.block;

import java.util.List;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.event.HandlerList;

public class BlockPistonExtendEvent extends BlockPistonEvent {
    private static final HandlerList HANDLERS = new HandlerList();
    public static HandlerList getHandlerList() { return HANDLERS; }
    @Override public HandlerList getHandlers() { return HANDLERS; }
    private final List<Block> blocks;

    public BlockPistonExtendEvent(Block block, List<Block> blocks, BlockFace direction) {
        super(block, direction);
        this.blocks = blocks;
    }

    public List<Block> getBlocks() { return blocks; }
}
