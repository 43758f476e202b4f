// Stand-in for Minecraft's Block (host API, not served here): a block type with its sound.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final SoundType soundType;
    private final BlockState defaultState = new BlockState(this);

    public Block(SoundType soundType) {
        this.soundType = soundType;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    public SoundType getSoundType() {
        return soundType;
    }
}
