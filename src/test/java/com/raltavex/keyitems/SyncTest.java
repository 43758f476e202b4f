/*
 * Checks that the client's pouch and held item follow the server's. The whole pouch is sent on
 * login and on respawn. A forced hand restore is ignored by the client while it holds a key, and
 * respawn clears that hold state. The host puts a bow in pouch slot 1 and seven arrows in slot 4.
 */
package com.raltavex.keyitems;

import static com.raltavex.keyitems.TestHost.pouch;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltavex.keyitems.client.KeyInputHandler;
import com.raltavex.keyitems.client.ModKeyMappings;
import com.raltavex.keyitems.network.ForceRestoreHandPayload;
import com.raltavex.keyitems.registry.ModAttachments;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.Test;

/** J16: the client's pouch and hand follow the server's. */
class SyncTest {
    private final TestHost host = TestHost.join(player -> {
        ModAttachments.getKeyItems(player).setStackInSlot(1, new ItemStack(Items.BOW));
        ModAttachments.getKeyItems(player).setStackInSlot(4, new ItemStack(Items.ARROW, 7));
    });

    @Test
    void loginAndRespawnSendTheWholePouch() {
        // The count is already synced, since TestHost.join runs one server tick after the player
        // joins.
        assertEquals(7, pouch(host.client(), 4).getCount());

        // The pouch must carry over to the new server player and be sent to the client again.
        host.player = host.server.respawn(host.player, false);

        assertEquals(7, pouch(host.player, 4).getCount());
        assertEquals(7, pouch(host.client(), 4).getCount());
        assertTrue(pouch(host.client(), 1).is(Items.BOW));
    }

    @Test
    void forcedRestoreIsRefusedWhileTheKeyIsHeldAndHoldStateResetsOnRespawn() {
        int selected = host.client().getInventory().selected;
        ModKeyMappings.KEY_ITEM_SLOTS[1].setDown(true);
        // Two ticks with numpad 2 held put the bow from slot 1 in the client's selected hotbar
        // slot and mark that slot as held.
        host.ticks(2);
        assertTrue(KeyInputHandler.isClientHolding(selected));

        // While the slot is held, the restore payload is refused, so the bow stays.
        PacketDistributor.sendToPlayer(host.player, new ForceRestoreHandPayload(selected, new ItemStack(Items.STICK)));
        assertTrue(host.client().getInventory().getItem(selected).is(Items.BOW));

        host.player = host.server.respawn(host.player, false);
        ModKeyMappings.KEY_ITEM_SLOTS[1].setDown(false);
        // Respawn alone clears the hold state, because the key is released without a tick. The
        // next restore is therefore applied and the stick replaces the bow.
        assertFalse(KeyInputHandler.isClientHolding(selected));
        PacketDistributor.sendToPlayer(host.player, new ForceRestoreHandPayload(selected, new ItemStack(Items.STICK)));
        assertTrue(host.client().getInventory().getItem(selected).is(Items.STICK));
    }
}
