/*
 * Checks the chat warning sent at login: join builds the player with the given pouch contents, and
 * systemMessages holds what was sent during the join. The pearl and the bow pass the default
 * filter while stone does not, so only stone is listed, and a pouch where every item passes gets
 * no message at all.
 */
package com.raltavex.keyitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltavex.keyitems.registry.ModAttachments;

import java.util.List;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** J15: on login, pouch items that no longer pass the filter are listed in red. */
class DelistedWarningTest {
    @Test
    void loginListsDelistedPouchItems() {
        TestHost host = TestHost.join(player -> {
            ModAttachments.getKeyItems(player).setStackInSlot(0, new ItemStack(Items.ENDER_PEARL, 16));
            ModAttachments.getKeyItems(player).setStackInSlot(5, new ItemStack(Items.STONE));
        });

        List<Component> messages = host.player.systemMessages;
        // The warning is one header line followed by one " - " line per rejected item, using the
        // item's display name.
        assertEquals(List.of("These Key Items are no longer allowed:", " - Stone"), messages.stream().map(Component::getString).toList());
        // Here getStyle returns a set of formats: the header is red and bold, and each entry is
        // red only.
        assertEquals(Set.of(ChatFormatting.RED, ChatFormatting.BOLD), messages.get(0).getStyle());
        assertEquals(Set.of(ChatFormatting.RED), messages.get(1).getStyle());
    }

    @Test
    void nothingIsSentWhenEveryItemPasses() {
        TestHost host = TestHost.join(player -> ModAttachments.getKeyItems(player).setStackInSlot(0, new ItemStack(Items.BOW)));
        assertTrue(host.player.systemMessages.isEmpty());
    }
}
