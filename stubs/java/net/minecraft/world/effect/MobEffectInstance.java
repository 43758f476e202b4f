// Stand-in for Minecraft's MobEffectInstance (host API, not served here): an effect with duration and amplifier.
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect effect, int duration, int amplifier) {
    public MobEffect getEffect() {
        return effect;
    }
}
