// Stand-in for Minecraft's net.minecraft.core.ClientAsset: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.core;

import lombok.Getter;
import net.minecraft.resources.Identifier;

@Getter
public class ClientAsset {
    private final Identifier id;

    public ClientAsset(Identifier id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id.toString();
    }

    public static class ResourceTexture extends ClientAsset {
        public ResourceTexture(Identifier id) {
            super(id);
        }
    }

    /** Spigot-mapped name of ResourceTexture. */
    public static class b extends ResourceTexture {
        public b(Identifier id) {
            super(id);
        }
    }
}
