// Stand-in for Minecraft's MobEffect (host API, not served here): a status effect.
package net.minecraft.world.effect;

public record MobEffect(String name) {
}
