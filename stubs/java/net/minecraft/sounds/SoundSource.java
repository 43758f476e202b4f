// Stand-in for Minecraft's SoundSource (host API, not served here): the mixer channel of a sound.
package net.minecraft.sounds;

public enum SoundSource {
    BLOCKS, PLAYERS
}
