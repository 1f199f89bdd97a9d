// Stand-in for Minecraft's net.minecraft.advancements.AdvancementRequirements: not the real API, a plain stand-in for vzBackpack's stand-in server.
package net.minecraft.advancements;

import java.util.Arrays;
import java.util.List;

/** All groups must be met; a group is met by any one of its criteria. */
public record AdvancementRequirements(List<List<String>> requirements) {
    public AdvancementRequirements(String[][] requirements) {
        this(Arrays.stream(requirements).map(List::of).toList());
    }
}
