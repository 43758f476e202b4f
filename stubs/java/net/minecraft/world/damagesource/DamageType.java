// Stand-in for Minecraft's DamageType (host API, not served here): a kind of damage.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
}
