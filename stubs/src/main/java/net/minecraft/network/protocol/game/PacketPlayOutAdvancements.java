// Stand-in for Minecraft's net.minecraft.network.protocol.game.PacketPlayOutAdvancements: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.resources.Identifier;

/** Spigot-mapped name of ClientboundUpdateAdvancementsPacket. */
public class PacketPlayOutAdvancements extends ClientboundUpdateAdvancementsPacket {
    public PacketPlayOutAdvancements(boolean reset, Collection<?> added, Set<? extends Identifier> removed, Map<? extends Identifier, AdvancementProgress> progress, boolean showAdvancements) {
        super(reset, added, removed, progress, showAdvancements);
    }

    public PacketPlayOutAdvancements(boolean reset, Collection<?> added, Set<? extends Identifier> removed, Map<? extends Identifier, AdvancementProgress> progress) {
        super(reset, added, removed, progress);
    }
}
