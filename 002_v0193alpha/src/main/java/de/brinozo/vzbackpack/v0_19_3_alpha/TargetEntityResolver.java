package de.brinozo.vzbackpack.v0_19_3_alpha;

import java.lang.reflect.Method;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class TargetEntityResolver implements TargetEntityProvider {
    private Player player;
    public TargetEntityResolver(Player player){
        this.player = player;
    }
    @Override
    public Entity getTargetEntity(int maxDistance, boolean ignoreBlocks) {
        try {
            Class<?> livingEntityClass = Class.forName("org.bukkit.entity.LivingEntity");
            Method getTargetEntity = livingEntityClass.getDeclaredMethod("getTargetEntity");
            getTargetEntity.setAccessible(true);
            return  (Entity) getTargetEntity.invoke(player);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
