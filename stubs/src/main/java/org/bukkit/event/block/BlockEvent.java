// Stand-in for Bukkit's org.bukkit.event.block.BlockEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Event;

public abstract class BlockEvent extends Event {
    protected Block block;

    public BlockEvent(Block block) { this.block = block; }

    public final Block getBlock() { return block; }
}
