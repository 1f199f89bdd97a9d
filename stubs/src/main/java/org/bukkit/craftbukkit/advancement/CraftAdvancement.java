// Stand-in for CraftBukkit's org.bukkit.craftbukkit.advancement.CraftAdvancement: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.craftbukkit.advancement;

import java.util.LinkedHashSet;
import java.util.Set;
import lombok.Getter;
import org.bukkit.NamespacedKey;
import org.bukkit.advancement.Advancement;
import org.bukkit.advancement.AdvancementProgress;

/** An advancement: its key, its JSON and the names of its criteria. */
@Getter
public class CraftAdvancement implements Advancement {
    private final NamespacedKey key;
    private final String json;
    private final Set<String> criteria;

    public CraftAdvancement(NamespacedKey key, String json, Set<String> criteria) {
        this.key = key;
        this.json = json;
        this.criteria = criteria;
    }

    /** One player's progress: the criteria awarded so far. */
    @Getter
    public static class Progress implements AdvancementProgress {
        private final CraftAdvancement advancement;
        private final Set<String> awarded = new LinkedHashSet<>();

        public Progress(CraftAdvancement advancement) {
            this.advancement = advancement;
        }

        @Override
        public boolean awardCriteria(String criterion) {
            return advancement.criteria.contains(criterion) && awarded.add(criterion);
        }

        @Override
        public boolean revokeCriteria(String criterion) {
            return awarded.remove(criterion);
        }

        @Override
        public boolean isDone() {
            // This needs every criterion, while the game completes an advancement once each
            // requirement group has one criterion awarded.
            return !advancement.criteria.isEmpty() && awarded.containsAll(advancement.criteria);
        }
    }
}
