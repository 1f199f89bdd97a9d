// Stand-in for Minecraft's net.minecraft.core.component.DataComponentType: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.core.component;

public record DataComponentType<T>(String id) {
    @Override
    public String toString() {
        return id;
    }
}
