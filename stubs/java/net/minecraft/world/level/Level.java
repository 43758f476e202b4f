// Stand-in for Minecraft's Level (host API, not served here): block states by position, entities, sounds and rules.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class Level {
    public final RandomSource random = RandomSource.create();
    /** Every entity in the level, players included. */
    public final List<Entity> entities = new ArrayList<>();
    /** Every sound played, in order. */
    public final List<SoundEvent> sounds = new ArrayList<>();
    /** Every entity event broadcast, in order. */
    public final List<Byte> entityEvents = new ArrayList<>();
    private final boolean clientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final GameRules gameRules = new GameRules();

    public Level(boolean clientSide) {
        this.clientSide = clientSide;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /**
     * Unlike Minecraft, this stub ignores flags and always returns true. Minecraft's flags choose
     * neighbour and client updates, and it returns false when the state does not change.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos, state);
        return true;
    }

    public GameRules getGameRules() {
        return gameRules;
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public void broadcastEntityEvent(Entity entity, byte event) {
        entityEvents.add(event);
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only the sound is recorded; except, position, source, volume and pitch are ignored,
        // while Minecraft plays the sound to nearby players other than except.
        sounds.add(sound);
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    /** Walks the ray in steps of 0.01 to the first block that is not air, and the face it entered by. */
    public BlockHitResult clip(ClipContext context) {
        // Unlike Minecraft's clip, the stub ignores the block, fluid and entity modes and treats
        // every block that is not air as a full cube. It also never tests the block containing the
        // start.
        Vec3 step = context.to().subtract(context.from());
        int steps = (int) Math.ceil(step.length() / 0.01);
        BlockPos last = BlockPos.containing(context.from());
        for (int i = 1; i <= steps; i++) {
            Vec3 point = context.from().add(step.scale((double) i / steps));
            BlockPos pos = BlockPos.containing(point);
            if (pos.equals(last)) continue;
            if (!getBlockState(pos).isAir()) {
                for (Direction face : Direction.values()) {
                    if (pos.relative(face).equals(last)) return new BlockHitResult(point, face, pos, false);
                }
                return new BlockHitResult(point, Direction.UP, pos, false);
            }
            last = pos;
        }
        // A miss always reports UP here as its face.
        return BlockHitResult.miss(context.to(), Direction.UP, BlockPos.containing(context.to()));
    }
}
