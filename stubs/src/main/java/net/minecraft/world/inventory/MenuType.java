// Stand-in for Minecraft's net.minecraft.world.inventory.MenuType: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.world.inventory;

public record MenuType(String id) {
    public static final MenuType GENERIC_9x6 = new MenuType("minecraft:generic_9x6");

    @Override
    public String toString() {
        return id;
    }
}
