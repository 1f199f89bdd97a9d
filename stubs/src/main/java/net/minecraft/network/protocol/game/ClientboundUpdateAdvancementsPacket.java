// Stand-in for Minecraft's net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import lombok.Getter;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;

/** {@code added} holds AdvancementHolders, or PositionedAdvancements (26.2). */
@Getter
public class ClientboundUpdateAdvancementsPacket implements Packet {
    private final boolean reset;
    private final List<?> added;
    private final Set<? extends Identifier> removed;
    private final Map<? extends Identifier, AdvancementProgress> progress;
    private final boolean showAdvancements;

    public ClientboundUpdateAdvancementsPacket(boolean reset, Collection<?> added, Set<? extends Identifier> removed, Map<? extends Identifier, AdvancementProgress> progress, boolean showAdvancements) {
        this.reset = reset;
        this.added = List.copyOf(added);
        this.removed = Set.copyOf(removed);
        this.progress = Map.copyOf(progress);
        this.showAdvancements = showAdvancements;
    }

    public ClientboundUpdateAdvancementsPacket(boolean reset, Collection<?> added, Set<? extends Identifier> removed, Map<? extends Identifier, AdvancementProgress> progress) {
        this(reset, added, removed, progress, true);
    }

    @Override
    public String toString() {
        return "UpdateAdvancements" + (reset ? " reset" : "") + " added=" + added + " removed=" + removed + " progress=" + progress;
    }

    public record PositionedAdvancement(AdvancementHolder holder, float x, float y) {
        @Override
        public String toString() {
            return holder + " at " + x + "," + y;
        }
    }
}
