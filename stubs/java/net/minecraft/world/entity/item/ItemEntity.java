// Stand-in for Minecraft's ItemEntity (host API, not served here): a dropped stack with pickup delay and owner.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

/**
 * A dropped stack with a pickup delay and an owner; tick only counts the delay down, with no
 * motion or despawn age.
 */
public class ItemEntity extends Entity {
    private ItemStack item;
    private int pickupDelay;
    private UUID target;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        this.item = item;
        this.width = 0.25F;
        this.height = 0.25F;
        setPos(x, y, z);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setPickUpDelay(int ticks) {
        pickupDelay = ticks;
    }

    public boolean hasPickUpDelay() {
        return pickupDelay > 0;
    }

    public int getPickUpDelay() {
        return pickupDelay;
    }

    public UUID getTarget() {
        return target;
    }

    public void setTarget(UUID target) {
        this.target = target;
    }

    public void tick() {
        if (pickupDelay > 0) pickupDelay--;
    }

    /** A player touches the item: ItemEntityPickupEvent.Pre may decide, then the inventory takes what fits. */
    public void playerTouch(Player player) {
        if (level().isClientSide()) return;
        TriState canPickup = NeoForge.EVENT_BUS.post(new ItemEntityPickupEvent.Pre(player, this)).canPickup();
        if (isRemoved() || canPickup.isFalse()) return;
        if (canPickup.isDefault() && (hasPickUpDelay() || target != null && !target.equals(player.getUUID()))) return;
        // Unlike Minecraft, no ItemEntityPickupEvent.Post is posted and no picked-up statistic is
        // awarded.
        int count = item.getCount();
        player.getInventory().add(item);
        player.take(this, count - item.getCount());
        if (item.isEmpty()) discard();
    }
}
