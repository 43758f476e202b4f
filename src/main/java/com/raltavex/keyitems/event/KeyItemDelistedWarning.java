/*
 * On each server login, scans every Key Items pouch slot, keeps the names of non-empty stacks that
 * KeyItemFilter.isAllowed now rejects, and messages the player. A red bold header goes out first,
 * then one red line per rejected stack, in slot order.
 */
package com.raltavex.keyitems.event;

import com.raltavex.keyitems.inventory.KeyItemFilter;
import com.raltavex.keyitems.inventory.KeyItemHandler;
import com.raltavex.keyitems.registry.ModAttachments;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/**
 * Tells a player on login which items in the Key Items pouch no longer pass
 * the filter.
 */
@EventBusSubscriber(modid = "keyitems", bus = EventBusSubscriber.Bus.GAME)
public final class KeyItemDelistedWarning {

    /**
     * Holds only a static event handler, so it is never instantiated.
     */
    private KeyItemDelistedWarning() {}

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // Only server players are handled; other entities return at once.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        KeyItemHandler pouch = ModAttachments.getKeyItems(player);
        // The names are gathered first, so the header is sent only when at least one stack fails
        // the filter.
        List<Component> delisted = new ArrayList<>();
        for (int i = 0; i < pouch.getSlots(); i++) {
            ItemStack stack = pouch.getStackInSlot(i);
            // Empty slots are skipped, so an empty pouch produces no message.
            if (!stack.isEmpty() && !KeyItemFilter.isAllowed(stack)) {
                delisted.add(stack.getHoverName());
            }
        }
        if (delisted.isEmpty()) return;

        // Both lines are translation keys, and the item line receives the stack's hover name as
        // its argument.
        player.sendSystemMessage(Component.translatable("message.keyitems.delisted_header")
                .withStyle(ChatFormatting.RED, ChatFormatting.BOLD));
        for (Component name : delisted) {
            player.sendSystemMessage(Component.translatable("message.keyitems.delisted_item", name)
                    .withStyle(ChatFormatting.RED));
        }
    }
}
