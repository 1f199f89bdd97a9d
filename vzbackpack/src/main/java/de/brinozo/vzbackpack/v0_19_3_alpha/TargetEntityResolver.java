/*
 * Finds the entity the stored player is looking at by calling LivingEntity.getTargetEntity(int,
 * boolean) through reflection, passing the given range and block flag straight through. Any
 * failure prints its stack trace and yields null.
 */
package de.brinozo.vzbackpack.v0_19_3_alpha;

import de.brinozo.vzbackpack.v0_19_1_alpha.EntityFinder;

import java.lang.reflect.Method;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class TargetEntityResolver implements EntityFinder {
    private Player player;
    public TargetEntityResolver(Player player){
        this.player = player;
    }
    @Override
    public Entity findEntity(int maxDistance, boolean ignoreBlocks) {
        try {
            Class<?> livingEntityClass = Class.forName("org.bukkit.entity.LivingEntity");
            // getDeclaredMethod looks only at methods declared on LivingEntity itself, not at
            // inherited ones.
            Method getTargetEntity = livingEntityClass.getDeclaredMethod("getTargetEntity", int.class, boolean.class);
            getTargetEntity.setAccessible(true);
            return  (Entity) getTargetEntity.invoke(player, maxDistance, ignoreBlocks);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
