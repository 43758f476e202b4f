// Stand-in for NeoForge's LivingShieldBlockEvent (host API, not served here): a raised shield takes a hit.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public class LivingShieldBlockEvent extends LivingEvent {
    public LivingShieldBlockEvent(LivingEntity entity, DamageSource source, float blockedDamage) {
        super(entity);
    }
}
