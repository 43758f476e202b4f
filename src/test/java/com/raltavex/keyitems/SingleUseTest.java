/*
 * Checks one-shot use of a pouch item by a numpad press. The host holds a stick and has sixteen
 * ender pearls in pouch slot 0. press holds the key for one tick and releases it for another.
 * After that, both sides must show one pearl spent, the stick back in hand, a cooldown on pearls
 * and no open session.
 */
package com.raltavex.keyitems;

import static com.raltavex.keyitems.TestHost.pouch;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltavex.keyitems.inventory.KeyItemExecutor;
import com.raltavex.keyitems.registry.ModAttachments;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** J5: a numpad press uses the pouch item as if held, and puts the hand back. */
class SingleUseTest {
    private final TestHost host = TestHost.join(player -> {
        player.getInventory().setItem(player.getInventory().selected, new ItemStack(Items.STICK));
        ModAttachments.getKeyItems(player).setStackInSlot(0, new ItemStack(Items.ENDER_PEARL, 16));
    });

    @Test
    void numpadUsesOnePearlAndRestoresTheHandOnBothSides() {
        host.press(0, 1);

        for (Player side : new Player[] {host.player, host.client()}) {
            // 16 - 1 = 15 on both the server and the client.
            assertEquals(15, pouch(side, 0).getCount());
            assertTrue(side.getMainHandItem().is(Items.STICK));
        }
        assertTrue(host.player.getCooldowns().isOnCooldown(Items.ENDER_PEARL));
        assertTrue(KeyItemExecutor.ACTIVE_SESSIONS.isEmpty());
    }

    @Test
    void cooldownEmptySlotAndDisallowedItemChangeNothing() {
        host.press(0, 1);
        // The second press falls inside the pearl cooldown, so the count stays at 15.
        host.press(0, 1);
        assertEquals(15, pouch(host.player, 0).getCount());

        // Pouch slot 1 is empty, so numpad 2 must change nothing.
        host.press(1, 1);
        ModAttachments.getKeyItems(host.player).setStackInSlot(2, new ItemStack(Items.STONE, 5));
        // Stone is not an allowed item, so calling startUse directly on slot 2 must leave its 5
        // stones and the stick untouched.
        KeyItemExecutor.startUse(host.player, 2);

        assertEquals(5, pouch(host.player, 2).getCount());
        assertTrue(host.player.getMainHandItem().is(Items.STICK));
    }
}
