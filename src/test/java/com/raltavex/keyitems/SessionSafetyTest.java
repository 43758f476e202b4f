/*
 * Opens a hotkey session by holding numpad 1 over a shield in pouch slot 0 while a stick is in
 * hand. The session is then ended in turn by a dimension change, closing the container, a
 * teleport, stopping use, a respawn, death and logout. After each, the session map must no longer
 * list the player, the stick must be back in hand and the shield back in the pouch.
 * assertEndedAndRelease also releases the key, and ticks when a client remains, so the next
 * holdShield counts a fresh click.
 */
package com.raltavex.keyitems;

import static com.raltavex.keyitems.TestHost.pouch;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltavex.keyitems.client.ModKeyMappings;
import com.raltavex.keyitems.inventory.KeyItemExecutor;
import com.raltavex.keyitems.registry.ModAttachments;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;

/** J11: whatever ends an open hotkey session puts the hand back and the item in the pouch. */
class SessionSafetyTest {
    private final TestHost host = TestHost.join(player -> {
        // The stick goes in the selected slot, so it is the main-hand item the session must
        // restore.
        player.getInventory().setItem(player.getInventory().selected, new ItemStack(Items.STICK));
        ModAttachments.getKeyItems(player).setStackInSlot(0, new ItemStack(Items.SHIELD));
    });

    /** Numpad 1 held: a shield session is open. */
    private void holdShield() {
        ModKeyMappings.KEY_ITEM_SLOTS[0].setDown(true);
        host.ticks(1);
        // The session registry is keyed by player UUID, so a matching entry shows the hold opened
        // a session.
        assertTrue(KeyItemExecutor.ACTIVE_SESSIONS.containsKey(host.player.getUUID()));
    }

    private void assertEndedAndRelease() {
        assertFalse(KeyItemExecutor.ACTIVE_SESSIONS.containsKey(host.player.getUUID()));
        assertTrue(host.player.getMainHandItem().is(Items.STICK));
        assertTrue(pouch(host.player, 0).is(Items.SHIELD));
        ModKeyMappings.KEY_ITEM_SLOTS[0].setDown(false);
        // The tick is skipped when no client player is connected, as after logout.
        if (host.client() != null) host.ticks(1);
    }

    @Test
    void everySafetyEventEndsTheSession() {
        holdShield();
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(host.player));
        assertEndedAndRelease();

        holdShield();
        host.player.closeContainer();
        assertEndedAndRelease();

        holdShield();
        NeoForge.EVENT_BUS.post(new EntityTeleportEvent(host.player, 0, 80, 0));
        // A teleport does not end the session at once. It is still open until the next tick ends
        // it.
        assertTrue(KeyItemExecutor.ACTIVE_SESSIONS.containsKey(host.player.getUUID()));
        host.ticks(1);
        assertEndedAndRelease();

        holdShield();
        // Stopping use likewise ends the session only on the following tick.
        host.player.stopUsingItem();
        host.ticks(1);
        assertEndedAndRelease();

        holdShield();
        // Respawn returns a new server player, so host.player is reassigned and the next checks
        // run on it.
        host.player = host.server.respawn(host.player, true);
        assertEndedAndRelease();

        holdShield();
        host.player.die(new DamageSource(DamageTypes.GENERIC));
        assertEndedAndRelease();
        host.player = host.server.respawn(host.player, false);
        // The stick is put back in the selected slot after the death respawn, so the next session
        // has a hand to restore.
        host.player.getInventory().setItem(host.player.getInventory().selected, new ItemStack(Items.STICK));

        holdShield();
        host.server.logout();
        assertEndedAndRelease();
    }

    @Test
    void tossingDuringASessionIsCancelledAndTheItemStays() {
        holdShield();
        // As the drop key does: the held stack leaves the inventory, then the toss is posted.
        Inventory inventory = host.player.getInventory();
        ItemStack thrown = inventory.getSelected();
        inventory.setItem(inventory.selected, ItemStack.EMPTY);
        ItemTossEvent toss = new ItemTossEvent(new ItemEntity(host.player.level(), 0, 0, 0, thrown), host.player);
        // The posted toss must come back cancelled. After the session ends, the shield must still
        // be in the pouch and the stick in hand.
        assertTrue(NeoForge.EVENT_BUS.post(toss).isCanceled());
        host.player.closeContainer();
        assertEndedAndRelease();
    }
}
