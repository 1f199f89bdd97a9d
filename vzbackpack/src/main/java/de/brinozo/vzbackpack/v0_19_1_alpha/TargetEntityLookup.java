/*
 * Resolves the entity a player is looking at via Paper's getTargetEntity, within maxDistance
 * blocks, with ignoreBlocks passed straight through.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class TargetEntityLookup implements EntityResolver {
    @Override
    public Entity resolveEntity(Player player, int maxDistance, boolean ignoreBlocks) {
        return player.getTargetEntity(maxDistance, ignoreBlocks);
    }
}
