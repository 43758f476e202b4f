/*
 * Checks pickup of dropped items when the pouch already holds a matching stack. The pouch slot is
 * topped up first, up to its limit, and any leftover goes to the normal inventory. drop spawns
 * item entities at the origin and one server tick lets them be collected. The host starts with ten
 * ender pearls in pouch slot 0. Results are checked on the server player and the client copy,
 * together with the pickup stat and the sound.
 */
package com.raltavex.keyitems;

import static com.raltavex.keyitems.TestHost.pouch;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltavex.keyitems.registry.ModAttachments;

import java.util.List;
import java.util.UUID;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** J14: picked-up items top up matching pouch stacks first. */
class PickupTest {
    private final TestHost host = TestHost.join(player ->
            ModAttachments.getKeyItems(player).setStackInSlot(0, new ItemStack(Items.ENDER_PEARL, 10)));

    private ItemEntity drop(ItemStack stack) {
        ItemEntity item = new ItemEntity(host.player.level(), 0, 0, 0, stack);
        host.player.level().addFreshEntity(item);
        return item;
    }

    @Test
    void matchingPouchStacksTakeWhatFitsAndVanillaTheRest() {
        ItemEntity four = drop(new ItemStack(Items.ENDER_PEARL, 4));
        host.ticks(1);
        // 10 + 4 = 14 on the server. The client must show the same count after that same tick.
        assertEquals(14, pouch(host.player, 0).getCount());
        assertEquals(14, pouch(host.client(), 0).getCount());
        assertTrue(four.isRemoved());
        // The pickup still adds to the vanilla stat and plays exactly one pickup sound.
        assertEquals(4, host.player.stats.get(Stats.ITEM_PICKED_UP.get(Items.ENDER_PEARL)));
        assertEquals(List.of(SoundEvents.ITEM_PICKUP), host.player.level().sounds);

        drop(new ItemStack(Items.ENDER_PEARL, 8));
        host.ticks(1);
        // Eight more pearls arrive. The slot fills from 14 to the pearl stack limit of 16, taking
        // 2, and the other 6 land in inventory slot 0.
        assertEquals(16, pouch(host.player, 0).getCount());
        assertEquals(6, host.player.getInventory().getItem(0).getCount());
    }

    @Test
    void pickupDelayReservationsAndItemsWithoutAPouchStackAreLeftAlone() {
        // A pickup delay and a target UUID both block pickup, so neither pearl stack may reach the
        // pouch. Arrows have no pouch match, so they are picked up the ordinary way.
        drop(new ItemStack(Items.ENDER_PEARL, 2)).setPickUpDelay(5);
        drop(new ItemStack(Items.ENDER_PEARL, 3)).setTarget(UUID.randomUUID());
        ItemEntity arrows = drop(new ItemStack(Items.ARROW, 5));
        host.ticks(1);

        assertEquals(10, pouch(host.player, 0).getCount());
        assertTrue(pouch(host.player, 1).isEmpty());
        assertTrue(arrows.isRemoved());
        // The blocked pearls must not reach the inventory either.
        assertFalse(host.player.getInventory().getItem(0).is(Items.ENDER_PEARL));
    }
}
