// Stand-in for Bukkit's org.bukkit.event.block.BlockPlaceEvent: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.event.block;

import lombok.Getter;
import lombok.Setter;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.HandlerList;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps no replaced block state, so unlike Bukkit's event it has no getBlockReplacedState and its
 * constructor lacks that argument.
 */
@Getter
public class BlockPlaceEvent extends BlockEvent implements Cancellable {
    private static final HandlerList HANDLERS = new HandlerList();
    public static HandlerList getHandlerList() { return HANDLERS; }
    @Override public HandlerList getHandlers() { return HANDLERS; }
    private final Block blockAgainst;
    private final ItemStack itemInHand;
    private final Player player;
    private final EquipmentSlot hand;
    @Setter private boolean cancelled, build;

    public BlockPlaceEvent(Block placedBlock, Block placedAgainst, ItemStack itemInHand, Player player, boolean canBuild, EquipmentSlot hand) {
        super(placedBlock);
        this.blockAgainst = placedAgainst;
        this.itemInHand = itemInHand;
        this.player = player;
        this.build = canBuild;
        this.hand = hand;
    }

    public Block getBlockPlaced() { return getBlock(); }
    public boolean canBuild() { return build; }
}
