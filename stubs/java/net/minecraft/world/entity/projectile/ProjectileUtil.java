// Stand-in for Minecraft's ProjectileUtil (host API, not served here): the nearest entity a segment crosses.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    public static EntityHitResult getEntityHitResult(Level level, Entity source, Vec3 start, Vec3 end, AABB box, Predicate<Entity> filter) {
        EntityHitResult nearest = null;
        for (Entity entity : level.getEntitiesOfClass(Entity.class, box, e -> e != source && filter.test(e))) {
            // Unlike Minecraft, boxes are not grown by each entity's pick radius, and a segment
            // that starts inside a box gives no hit.
            Optional<Vec3> hit = entity.getBoundingBox().clip(start, end);
            if (hit.isPresent() && (nearest == null || start.distanceTo(hit.get()) < start.distanceTo(nearest.getLocation()))) {
                nearest = new EntityHitResult(entity, hit.get());
            }
        }
        return nearest;
    }
}
