// Stand-in for Minecraft's SoundEvent (host API, not served here): a named sound.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
}
