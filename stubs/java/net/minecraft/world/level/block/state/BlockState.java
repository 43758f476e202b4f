// Stand-in for Minecraft's BlockState (host API, not served here): a block placed in a level.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;

public record BlockState(Block block) {
    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public SoundType getSoundType(Level level, BlockPos pos, Entity entity) {
        return block.getSoundType();
    }
}
