/*
 * Finds the entity a fixed player is looking at by calling LivingEntity.getTargetEntity(int,
 * boolean) through reflection. If the class or method is absent or the call fails, the stack trace
 * is printed and null is returned.
 */
package de.brinozo.vzbackpack.v0_19_1_alpha;

import java.lang.reflect.Method;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class TargetEntityProvider implements EntityFinder {

    private Player player;

    public TargetEntityProvider(Player player) {
        this.player = player;
    }

    @Override
    public Entity findEntity(int distance, boolean ignoreBlockLOS) {
        try {
            Class<?> livingEntityClass = Class.forName("org.bukkit.entity.LivingEntity");
            // getDeclaredMethod looks only at methods declared on the LivingEntity interface
            // itself.
            Method getTargetEntityMethod = livingEntityClass.getDeclaredMethod("getTargetEntity", int.class, boolean.class);
            getTargetEntityMethod.setAccessible(true);
            return (Entity) getTargetEntityMethod.invoke(player, distance, ignoreBlockLOS);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
