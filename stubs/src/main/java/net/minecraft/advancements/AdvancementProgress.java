// Stand-in for Minecraft's net.minecraft.advancements.AdvancementProgress: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.advancements;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Mojang names update/grantProgress, Spigot names a(..). */
public class AdvancementProgress {
    private AdvancementRequirements requirements = new AdvancementRequirements(List.of());
    private final Set<String> done = new LinkedHashSet<>();

    public void update(AdvancementRequirements requirements) {
        this.requirements = requirements;
        done.retainAll(requirements.requirements().stream().flatMap(List::stream).toList());
    }

    public boolean grantProgress(String criterion) {
        return requirements.requirements().stream().anyMatch(g -> g.contains(criterion)) && done.add(criterion);
    }

    public boolean isDone() {
        // With no requirements, such as the initial empty list, allMatch gives true here, unlike
        // Minecraft, which reports no requirements as not done.
        return requirements.requirements().stream().allMatch(g -> g.stream().anyMatch(done::contains));
    }

    public void a(AdvancementRequirements requirements) {
        update(requirements);
    }

    public void a(Map<String, ?> criteria, String[][] requirements) {
        update(requirements != null ? new AdvancementRequirements(requirements) : new AdvancementRequirements(criteria.keySet().stream().map(List::of).toList()));
    }

    public boolean a(String criterion) {
        return grantProgress(criterion);
    }

    @Override
    public String toString() {
        return (isDone() ? "done " : "open ") + done;
    }
}
