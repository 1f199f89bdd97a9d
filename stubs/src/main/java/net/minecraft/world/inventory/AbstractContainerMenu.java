// Stand-in for Minecraft's net.minecraft.world.inventory.AbstractContainerMenu: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.world.inventory;

/** The player's open menu; j and l are the Spigot-mapped names of containerId (1.20.x / 1.21.x), kept equal. */
public class AbstractContainerMenu {
    public int containerId, j, l;

    public void setContainerId(int id) {
        containerId = j = l = id;
    }
}
