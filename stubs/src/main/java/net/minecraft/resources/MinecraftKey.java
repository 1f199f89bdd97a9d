// Stand-in for Minecraft's net.minecraft.resources.MinecraftKey: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.resources;

/** Spigot-mapped name of ResourceLocation. */
public class MinecraftKey extends ResourceLocation {
    public MinecraftKey(String namespace, String path) {
        super(namespace, path);
    }

    public static MinecraftKey a(String namespace, String path) {
        return new MinecraftKey(namespace, path);
    }
}
