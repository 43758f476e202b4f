// Stand-in for Minecraft's Entity (host API, not served here): position, look, box, removal and attachments.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.attachment.AttachmentType;

/**
 * Position, size, removal and data attachments are kept in plain fields. getType gives the class's
 * simple name, whereas Minecraft returns an EntityType. No rotation is kept, and the delta
 * movement is stored but never applied to the position.
 */
public abstract class Entity {
    public int tickCount;
    protected float width = 0.6F;
    protected float height = 1.8F;
    private final UUID uuid;
    private final Level level;
    private Vec3 position = Vec3.ZERO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private boolean removed;
    private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();

    protected Entity(Level level, UUID uuid) {
        this.level = level;
        this.uuid = uuid;
    }

    protected Entity(Level level) {
        this(level, UUID.randomUUID());
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public String getType() {
        return getClass().getSimpleName();
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x();
    }

    public double getY() {
        return position.y();
    }

    public double getZ() {
        return position.z();
    }

    protected float getEyeHeight() {
        return height * 0.85F;
    }

    public double getEyeY() {
        return getY() + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(getX(), getEyeY(), getZ());
    }

    /** Every entity looks level toward +Z; turning is not stood in. */
    public Vec3 getViewVector(float partialTick) {
        return new Vec3(0, 0, 1);
    }

    public AABB getBoundingBox() {
        return new AABB(getX() - width / 2, getY(), getZ() - width / 2, getX() + width / 2, getY() + height, getZ() + width / 2);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 deltaMovement) {
        this.deltaMovement = deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        setDeltaMovement(new Vec3(x, y, z));
    }

    public boolean isSpectator() {
        return false;
    }

    public boolean isPickable() {
        return false;
    }

    public boolean isAlive() {
        return !removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void discard() {
        removed = true;
        level.entities.remove(this);
    }

    /** What a player's use on this entity does; nothing by default. */
    public InteractionResult interact(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** The attachment, made from its default on first use. */
    @SuppressWarnings("unchecked")
    public <T> T getData(AttachmentType<T> type) {
        return (T) attachments.computeIfAbsent(type, AttachmentType::createDefault);
    }

    /** On respawn: the attachments built with copyOnDeath go to the new entity. */
    public void copyAttachmentsOnDeath(Entity original) {
        original.attachments.forEach((type, value) -> {
            if (type.copiesOnDeath()) attachments.put(type, type.copy(value));
        });
    }
}
