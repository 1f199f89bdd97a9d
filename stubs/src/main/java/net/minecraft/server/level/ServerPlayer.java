// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.server.level;

import lombok.Getter;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.AbstractContainerMenu;
import org.bukkit.entity.Player;

/** The NMS side of a Bukkit player. Create EntityPlayer (its Spigot-mapped subclass) so every adapter can use it. */
public class ServerPlayer {
    @Getter
    private final Player bukkitEntity;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    public final AbstractContainerMenu containerMenu = new AbstractContainerMenu();
    private int containerCounter;

    public ServerPlayer(Player bukkitEntity) {
        this.bukkitEntity = bukkitEntity;
    }

    public Component getName() {
        return Component.literal(bukkitEntity.getName());
    }

    /** Opening a new window: 1..100, as the game counts. */
    public int nextContainerCounter() {
        containerCounter = containerCounter % 100 + 1;
        containerMenu.setContainerId(containerCounter);
        return containerCounter;
    }

    /** Back to the player's own inventory (window 0). */
    public void closeContainer() {
        containerMenu.setContainerId(0);
    }
}
