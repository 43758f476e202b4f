package com.raltavex.keyitems.event;

import com.raltavex.keyitems.config.KeyItemsConfig;
import com.raltavex.keyitems.inventory.KeyItemFilter;
import com.raltavex.keyitems.inventory.KeyItemHandler;
import com.raltavex.keyitems.network.SyncKeyItemSlotPayload;
import com.raltavex.keyitems.registry.ModAttachments;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentEffectComponents;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.GameRules;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Drops "unbound" Key Items on death. See
 * {@link KeyItemFilter#isUnbound(ItemStack)} for what counts.
 *
 * <p>The stacks are removed from the pouch and added to the
 * {@link LivingDropsEvent} drop list, each with a short pickup delay.</p>
 */
@EventBusSubscriber(modid = "keyitems", bus = EventBusSubscriber.Bus.GAME)
public final class KeyItemUnboundDrops {

    private KeyItemUnboundDrops() {}

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onLivingDrops(LivingDropsEvent event) {
        // Spectators drop nothing.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (player.isSpectator()) return;

        // The keepInventory gamerule is honoured unless the config says otherwise.
        if (!KeyItemsConfig.UNBOUND_IGNORES_KEEP_INVENTORY.get() && player.level().getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            return;
        }

        KeyItemHandler handler = ModAttachments.getKeyItems(player);
        // A player without pouch data drops nothing from it.
        if (handler == null) return;

        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (stack.isEmpty() || !KeyItemFilter.isUnbound(stack)) continue;

            // The slot is cleared before the enchantment check, so items with that effect leave
            // the pouch even though they never drop.
            handler.setStackInSlot(i, ItemStack.EMPTY);
            // The client is told right away, because the pouch slot no longer matches what it last
            // saw.
            PacketDistributor.sendToPlayer(player, new SyncKeyItemSlotPayload(i, ItemStack.EMPTY));

            // Items with an enchantment that prevents equipment drops vanish instead.
            if (EnchantmentHelper.has(stack, EnchantmentEffectComponents.PREVENT_EQUIPMENT_DROP)) continue;

            event.getDrops().add(createDrop(player, stack));
        }
    }

    /**
     * Builds a drop just below the player's eyes, thrown in a random
     * horizontal direction, with a pickup delay.
     */
    private static ItemEntity createDrop(ServerPlayer player, ItemStack stack) {
        // The drop spawns 0.3 below eye height, at the player's X and Z.
        ItemEntity entity = new ItemEntity(player.level(), player.getX(), player.getEyeY() - 0.3, player.getZ(), stack);
        // A delay of 40 ticks is about two seconds before anyone can pick the item up.
        entity.setPickUpDelay(40);
        // Horizontal speed is 0 to 0.5 in a random direction, with a fixed upward speed of 0.2.
        float speed = player.level().random.nextFloat() * 0.5f;
        float angle = player.level().random.nextFloat() * (float) (Math.PI * 2);
        entity.setDeltaMovement(-Mth.sin(angle) * speed, 0.2f, Mth.cos(angle) * speed);
        return entity;
    }
}
