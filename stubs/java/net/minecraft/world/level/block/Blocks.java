// Stand-in for Minecraft's Blocks (host API, not served here): air and stone.
package net.minecraft.world.level.block;

public class Blocks {
    public static final Block AIR = new Block(null);
    public static final Block STONE = new Block(SoundType.STONE);
}
