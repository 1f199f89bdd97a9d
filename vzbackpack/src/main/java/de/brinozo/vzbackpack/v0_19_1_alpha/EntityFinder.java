/*
 * One-method lookup returning an Entity for a distance and a line-of-sight flag.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.entity.Entity;

public interface EntityFinder {
    Entity findEntity(int distance, boolean ignoreBlockLOS);
}
