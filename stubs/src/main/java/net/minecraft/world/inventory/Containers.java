// Stand-in for Minecraft's net.minecraft.world.inventory.Containers: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.world.inventory;

/** Spigot-mapped names of the MenuType constants. */
public final class Containers {
    public static final MenuType f = MenuType.GENERIC_9x6;

    private Containers() {
    }
}
