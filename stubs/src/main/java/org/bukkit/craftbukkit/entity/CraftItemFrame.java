// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftItemFrame: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.entity;

import java.util.UUID;
import lombok.Getter;
import lombok.Setter;
import org.bukkit.Location;
import org.bukkit.Rotation;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.CraftServer;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ItemFrame;
import org.bukkit.inventory.ItemStack;

@Getter
@Setter
public class CraftItemFrame extends CraftEntity implements ItemFrame {
    private ItemStack item;
    private Rotation rotation = Rotation.NONE;
    private boolean visible = true;
    private BlockFace facing = BlockFace.SOUTH;

    public CraftItemFrame(CraftServer server, Location location) {
        super(server, UUID.randomUUID(), location);
        setFacingDirection(facing, true);
    }

    @Override
    public ItemStack getItem() {
        return item == null ? null : item.clone();
    }

    @Override
    public void setItem(ItemStack item) {
        this.item = item == null ? null : item.clone();
    }

    /** Hangs on the block face: centred on the block, against the side it hangs on. */
    @Override
    public boolean setFacingDirection(BlockFace face, boolean force) {
        // Ignores force and always succeeds, where Bukkit returns false for a face the frame
        // cannot hang on unless forced.
        facing = face;
        Location b = location;
        location = new Location(b.getWorld(), b.getBlockX() + 0.5 - face.getModX() * 0.46875, b.getBlockY() + 0.5 - face.getModY() * 0.46875,
                b.getBlockZ() + 0.5 - face.getModZ() * 0.46875, b.getYaw(), b.getPitch());
        return true;
    }

    /** The block it hangs on. */
    public Block getAttachedBlock() {
        return location.getBlock().getRelative(facing == BlockFace.UP ? BlockFace.DOWN : facing == BlockFace.DOWN ? BlockFace.UP
                : BlockFace.values()[(facing.ordinal() + 2) % 4]);
    }

    @Override
    public String toString() {
        return "CraftItemFrame{item=" + getItem() + ", rotation=" + rotation + ", visible=" + visible + ", facing=" + facing + ", #" + getEntityId()
                + " at " + location.getX() + "," + location.getY() + "," + location.getZ() + "}";
    }

    @Override
    public EntityType getType() {
        // Always ITEM_FRAME, also for frames spawned as GLOW_ITEM_FRAME.
        return EntityType.ITEM_FRAME;
    }
}
