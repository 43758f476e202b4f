package com.raltavex.keyitems.event;

import com.raltavex.keyitems.inventory.KeyItemFilter;
import com.raltavex.keyitems.inventory.KeyItemHandler;
import com.raltavex.keyitems.network.SyncKeyItemSlotPayload;
import com.raltavex.keyitems.registry.ModAttachments;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Server-side "auto grab": when a stackable item entity is picked up and the
 * Key Items pouch already holds a matching, allowed stack with room, the items
 * are absorbed straight into the pouch instead of the normal inventory. Only
 * existing pouch stacks are topped up, so a first-time pickup never lands in
 * the pouch, and the normal pickup is left untouched whenever there is no room
 * or part of the stack remains.
 */
@EventBusSubscriber(modid = "keyitems", bus = EventBusSubscriber.Bus.GAME)
public final class KeyItemAutoPickup {

    /** Master switch for auto pickup. */
    public static boolean enabled = true;

    /** Play the vanilla pickup "pop". */
    public static boolean playPickupSound = true;

    private KeyItemAutoPickup() {
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onItemPickup(ItemEntityPickupEvent.Pre event) {
        // This handler runs only on the server, so pouch changes and sync packets come from one
        // side.
        if (!enabled || !(event.getPlayer() instanceof ServerPlayer player)) return;

        ItemEntity itemEntity = event.getItemEntity();
        // This is the entity's own stack. absorbIntoPouch shrinks it in place, so anything left
        // stays on the entity for vanilla.
        ItemStack remaining = itemEntity.getItem();

        // Unstackable items are left to vanilla.
        if (remaining.isEmpty() || remaining.getMaxStackSize() <= 1) return;

        // Infinite-use items go through the normal path.
        if (KeyItemFilter.isInfinite(remaining)) return;

        // Respect the pickup delay and items reserved for another player.
        if (itemEntity.hasPickUpDelay()) return;
        // A target other than this player means the drop is reserved, so this player cannot
        // auto-grab it.
        UUID target = itemEntity.getTarget();
        if (target != null && !target.equals(player.getUUID())) return;

        // The item is captured before absorbing, because the stack may be empty afterwards.
        Item item = remaining.getItem();
        int absorbed = absorbIntoPouch(player, remaining);
        if (absorbed == 0) return; // No matching pouch room: vanilla pickup.
        // On a partial absorb the entity already holds only the remainder. Example: 8 pearls, 6
        // slots of room, so 2 are left for vanilla.
        if (!remaining.isEmpty()) return; // The rest is picked up by vanilla.

        // The whole stack went into the pouch: keep NeoForge from adding anything
        // to the inventory and report only what actually reached the pouch.
        event.setCanPickup(TriState.FALSE);

        // This count is what reached the pouch, so the animation and the stat match the pouch
        // gain.
        player.take(itemEntity, absorbed);
        player.awardStat(Stats.ITEM_PICKED_UP.get(item), absorbed);
        player.onItemPickup(itemEntity);
        itemEntity.discard();

        if (playPickupSound) {
            // The pitch formula gives a random pitch between 0.6 and 3.4, centred on 2.0.
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.2f,
                    ((player.getRandom().nextFloat() - player.getRandom().nextFloat()) * 0.7f + 1.0f) * 2.0f);
        }
    }

    /**
     * Top up matching pouch slots from the given stack and shrink it by what
     * was absorbed. Returns the amount moved. Only existing stacks that still
     * have room are used: this function never starts a new slot.
     */
    public static int absorbIntoPouch(ServerPlayer player, ItemStack stack) {
        // These checks repeat the caller's, so direct callers get the same rules.
        if (!enabled || stack.isEmpty() || stack.getMaxStackSize() <= 1) return 0;
        if (KeyItemFilter.isInfinite(stack)) return 0;

        KeyItemHandler pouch = ModAttachments.getKeyItems(player);
        int absorbed = 0;

        // The loop stops as soon as the incoming stack is used up, so later slots are left
        // untouched.
        for (int i = 0; i < pouch.getSlots() && !stack.isEmpty(); i++) {
            ItemStack slotStack = pouch.getStackInSlot(i);
            if (slotStack.isEmpty()) continue;
            // Pouch stacks that no longer pass the filter are never grown, even if they match.
            if (!KeyItemFilter.isAllowed(slotStack) || KeyItemFilter.isInfinite(slotStack)) continue;
            if (!ItemStack.isSameItemSameComponents(slotStack, stack)) continue;

            // Room is measured against the slot stack's limit. Example: 10 of 16 pearls means 6
            // can be moved.
            int room = slotStack.getMaxStackSize() - slotStack.getCount();
            if (room <= 0) continue;

            int moved = Math.min(room, stack.getCount());
            slotStack.grow(moved);
            stack.shrink(moved);
            absorbed += moved;

            pouch.setStackInSlot(i, slotStack);
            // A copy is sent so the payload does not share the live pouch stack.
            PacketDistributor.sendToPlayer(player, new SyncKeyItemSlotPayload(i, slotStack.copy()));
        }

        return absorbed;
    }
}
