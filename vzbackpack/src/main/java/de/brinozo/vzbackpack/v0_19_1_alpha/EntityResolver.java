package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Resolves an {@link Entity} for a player.
 */
public interface EntityResolver {

    /**
     * Takes the player explicitly, unlike EntityFinder.findEntity.
     */
    Entity resolveEntity(Player player, int maxDistance, boolean ignoreBlocks);
}
