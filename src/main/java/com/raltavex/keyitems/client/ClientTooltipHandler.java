/*
 * Adds key item labels to item tooltips on the client. Stacks that KeyItemFilter does not allow
 * get no extra line. Allowed stacks get an eternal line, an unbound line, or both, and a plain key
 * item line only when neither flag applies.
 */
package com.raltavex.keyitems.client;

import com.raltavex.keyitems.KeyItemsMod;
import com.raltavex.keyitems.inventory.KeyItemFilter;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

@EventBusSubscriber(modid = KeyItemsMod.MODID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class ClientTooltipHandler {

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event) {
        ItemStack stack = event.getItemStack();
        // Empty stacks are dropped before any filter call.
        if (stack.isEmpty()) return;

        // First check if it's a Key Item to remain silent on normal items
        if (!KeyItemFilter.isAllowed(stack)) {
            return;
        }

        // Both flags are read once and reused by the default-label check below. A stack that is
        // both eternal and unbound gets two lines and no default line.
        boolean eternal = KeyItemFilter.isInfinite(stack);
        boolean unbound = KeyItemFilter.isUnbound(stack);

        // Add a distinct label for specific Key Items
        if (eternal) {
            event.getToolTip().add(Component.translatable("tooltip.keyitems.eternal_key_item")
                    .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.ITALIC));
        }
        if (unbound) {
            event.getToolTip().add(Component.translatable("tooltip.keyitems.unbound_key_item")
                    .withStyle(ChatFormatting.RED, ChatFormatting.ITALIC));
        }
        
        // Default label if it's neither Eternal nor Unbound
        if (!eternal && !unbound) {
            // Reached only for allowed stacks with neither flag, so every allowed stack gets at
            // least one line.
            event.getToolTip().add(Component.translatable("tooltip.keyitems.key_item")
                    .withStyle(ChatFormatting.YELLOW));
        }
    }
}
