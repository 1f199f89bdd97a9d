// Stand-in for Minecraft's net.minecraft.advancements.Advancement: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.advancements;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import lombok.Getter;
import net.minecraft.resources.Identifier;

@Getter
public class Advancement {
    private final Optional<?> parent;
    private final Optional<? extends DisplayInfo> display;
    private final AdvancementRewards rewards;
    private final Map<String, ?> criteria;
    private final AdvancementRequirements requirements;
    private final boolean sendsTelemetryEvent;
    private Identifier id;

    public Advancement(Optional<?> parent, Optional<? extends DisplayInfo> display, AdvancementRewards rewards, Map<String, ?> criteria, AdvancementRequirements requirements, boolean sendsTelemetryEvent) {
        this.parent = parent;
        this.display = display;
        this.rewards = rewards;
        this.criteria = criteria;
        this.requirements = requirements;
        this.sendsTelemetryEvent = sendsTelemetryEvent;
    }

    /** 1.20.1 shape: the advancement carries its key; null requirements mean "every criterion". */
    public Advancement(Identifier id, Advancement parent, DisplayInfo display, AdvancementRewards rewards, Map<String, ?> criteria, String[][] requirements, boolean sendsTelemetryEvent) {
        // The parent Advancement itself is kept in an Optional, and the parent is not given this
        // one as a child, unlike Minecraft 1.20.1, which adds it to its parent's children.
        this(Optional.ofNullable(parent), Optional.ofNullable(display), rewards, criteria,
                requirements != null ? new AdvancementRequirements(requirements) : new AdvancementRequirements(criteria.keySet().stream().map(List::of).toList()),
                sendsTelemetryEvent);
        this.id = id;
    }

    @Override
    public String toString() {
        return (id == null ? "" : id + " ") + display.map(DisplayInfo::toString).orElse("(no display)") + " criteria=" + criteria;
    }
}
