// Stand-in for NeoForge's EntityTeleportEvent (host API, not served here): an entity is about to teleport.
package net.neoforged.neoforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.ICancellableEvent;

public class EntityTeleportEvent extends EntityEvent implements ICancellableEvent {
    private final Vec3 target;

    public EntityTeleportEvent(Entity entity, double targetX, double targetY, double targetZ) {
        super(entity);
        this.target = new Vec3(targetX, targetY, targetZ);
    }

    public Vec3 getTarget() {
        return target;
    }
}
