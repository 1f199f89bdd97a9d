// Stand-in for CraftBukkit's org.bukkit.craftbukkit.entity.CraftItemFrame: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.entity;

import java.util.UUID;
import lombok.Getter;
import lombok.Setter;
import org.bukkit.Location;
import org.bukkit.Rotation;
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
    }

    @Override
    public ItemStack getItem() {
        return item == null ? null : item.clone();
    }

    @Override
    public void setItem(ItemStack item) {
        this.item = item == null ? null : item.clone();
    }

    @Override
    public boolean setFacingDirection(BlockFace face, boolean force) {
        facing = face;
        return true;
    }

    @Override
    public EntityType getType() {
        return EntityType.ITEM_FRAME;
    }
}
