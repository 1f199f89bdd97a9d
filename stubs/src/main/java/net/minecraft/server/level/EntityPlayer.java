// Stand-in for Minecraft's net.minecraft.server.level.EntityPlayer: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.server.level;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.AbstractContainerMenu;
import org.bukkit.entity.Player;

/** Spigot-mapped ServerPlayer: connection is c (1.20.x), f (1.21.3-5), g (1.21.6+); containerMenu is bR, bS, cb, cd, cl or cn by version. */
public class EntityPlayer extends ServerPlayer {
    /**
     * These are copies taken at construction. The real mapped fields are the live connection and
     * the open menu, so they follow later changes; these do not.
     */
    public final ServerGamePacketListenerImpl c = connection, f = connection, g = connection;
    public final AbstractContainerMenu bR = containerMenu, bS = containerMenu, cb = containerMenu, cd = containerMenu, cl = containerMenu, cn = containerMenu;

    public EntityPlayer(Player bukkitEntity) {
        super(bukkitEntity);
    }
}
