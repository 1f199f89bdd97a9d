// Stand-in for Minecraft's net.minecraft.resources.ResourceLocation: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.resources;

/** Mojang's name for an {@link Identifier} before 1.21.11. */
public class ResourceLocation extends Identifier {
    public ResourceLocation(String namespace, String path) {
        super(namespace, path);
    }

    public static ResourceLocation tryBuild(String namespace, String path) {
        try {
            return new ResourceLocation(namespace, path);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
