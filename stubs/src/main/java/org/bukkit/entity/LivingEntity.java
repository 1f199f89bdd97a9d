// Stand-in for Bukkit's org.bukkit.entity.LivingEntity: not the real API, a plain stand-in for vzBackpack's stand-in server.
package org.bukkit.entity;

public interface LivingEntity extends Entity {
    Entity getTargetEntity(int maxDistance);
    Entity getTargetEntity(int maxDistance, boolean ignoreBlocks);
}
