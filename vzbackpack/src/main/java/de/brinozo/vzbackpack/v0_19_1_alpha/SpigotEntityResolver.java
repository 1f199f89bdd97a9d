package de.brinozo.vzbackpack.v0_19_1_alpha;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Spigot has no Player#getTargetEntity: walks the player's line of sight and returns the nearest entity on it.
 */
public class SpigotEntityResolver implements EntityResolver {

    @Override
    public Entity resolveEntity(Player player, int maxDistance, boolean ignoreBlocks) {
        // 1.62 is added so the ray starts at standing eye height.
        Location eye = player.getLocation().add(0, 1.62, 0);
        double yaw = Math.toRadians(eye.getYaw()), pitch = Math.toRadians(eye.getPitch());
        // Unit look vector from yaw and pitch. For example, yaw 0 and pitch 0 give (0, 0, 1).
        double dx = -Math.sin(yaw) * Math.cos(pitch), dy = -Math.sin(pitch), dz = Math.cos(yaw) * Math.cos(pitch);
        Entity target = null;
        // Starting at maxDistance means only hits closer than the range are kept.
        double nearest = maxDistance;
        for (Entity entity : eye.getWorld().getNearbyEntities(eye, maxDistance, maxDistance, maxDistance)) {
            if (entity.getUniqueId().equals(player.getUniqueId())) continue;
            Location at = entity.getLocation();
            double ex = at.getX() - eye.getX(), ey = at.getY() - eye.getY(), ez = at.getZ() - eye.getZ();
            double along = ex * dx + ey * dy + ez * dz;
            // within about a block of the sight line, in front of the player and nearer than the last hit
            if (along < 0 || along >= nearest || ex * ex + ey * ey + ez * ez - along * along > 1) continue;
            if (!ignoreBlocks && blocked(eye, dx, dy, dz, along)) continue;
            nearest = along;
            target = entity;
        }
        return target;
    }

    private boolean blocked(Location eye, double dx, double dy, double dz, double distance) {
        // Samples every 0.25 blocks, skipping the first and last half block.
        for (double step = 0.5; step < distance - 0.5; step += 0.25) {
            if (eye.clone().add(dx * step, dy * step, dz * step).getBlock().getType().isSolid()) return true;
        }
        return false;
    }
}
