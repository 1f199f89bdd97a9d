// Stand-in for Bukkit's org.bukkit.advancement.AdvancementProgress: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.advancement;

public interface AdvancementProgress {
    Advancement getAdvancement();
    boolean awardCriteria(String criterion);
    boolean revokeCriteria(String criterion);
    boolean isDone();
}
