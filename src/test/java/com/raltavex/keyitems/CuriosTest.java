/*
 * Checks the Curios integration on a player joined with Curios enabled. Each test changes the
 * pouch attachment, ticks the host, and reads the hidden "key_items" curio handler at the same
 * index to see what was mirrored. The constructor captures System.err during the join so the first
 * test can assert the startup log lines, and it then widens the allowed list to include the ring.
 * Together the tests cover which stacks get mirrored, clearing on an emptied slot and on death,
 * the equip veto while a right-click is handled, and syncing the pouch slot to the client.
 */
package com.raltavex.keyitems;

import static com.raltavex.keyitems.TestHost.pouch;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltavex.keyitems.config.KeyItemsConfig;
import com.raltavex.keyitems.registry.ModAttachments;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

import org.junit.jupiter.api.Test;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.event.CurioCanEquipEvent;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

/** J19: with Curios, allowed single curios in the pouch are mirrored into the hidden key_items slot. */
class CuriosTest {
    /** Another mod's ring, tagged curios:ring by the test data. */
    private static final Item RING = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("testmod", "ring"), new Item(new Item.Properties()));
    /**
     * This field is static and never cleared, so it holds the output of every instance's join; the
     * assertions only use contains, so the repeated output is harmless.
     */
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    private final TestHost host;

    CuriosTest() {
        // System.err is restored in finally, so a failing join does not leave later output
        // redirected into LOG.
        PrintStream err = System.err;
        System.setErr(new PrintStream(LOG, true));
        try {
            // The true argument enables Curios, and the empty callback leaves the pouch empty.
            host = TestHost.join(true, player -> { });
        } finally {
            System.setErr(err);
        }
        // JUnit builds a new instance for each test, so every test starts from this allowed list;
        // the test that narrows it sets it back itself.
        KeyItemsConfig.ALLOWED_ITEMS.set(List.of("minecraft:ender_pearl", "testmod:ring"));
    }

    private ICurioStacksHandler slot(String identifier) {
        // orElseThrow fails the test if the player has no Curios inventory or has no handler with
        // that identifier.
        return CuriosApi.getCuriosInventory(host.player).orElseThrow().getStacksHandler(identifier).orElseThrow();
    }

    /**
     * A mirror index is the same as the pouch index; for example, pouch index 4 is read from
     * key_items slot 4.
     */
    private ItemStack mirror(int index) {
        return slot("key_items").getStacks().getStackInSlot(index);
    }

    @Test
    void ringInThePouchIsMirroredAtItsIndexUntilItLeavesOrThePlayerDies() {
        assertTrue(LOG.toString().contains("Curios detected"), LOG.toString());
        // The 27 in this log line matches the 27 pouch slots that KeyItemMenu lays out.
        assertTrue(LOG.toString().contains("Hidden slot 'key_items' registered with 27 slots"), LOG.toString());

        ItemStack ring = new ItemStack(RING);
        ModAttachments.getKeyItems(host.player).setStackInSlot(4, ring);
        host.ticks(1);
        // assertSame shows that the mirror holds the pouch's own stack instance, not a copy.
        assertSame(ring, mirror(4));
        // Every mirrored slot has its render flag off.
        assertFalse(slot("key_items").getRenders().contains(true));

        ModAttachments.getKeyItems(host.player).setStackInSlot(4, ItemStack.EMPTY);
        host.ticks(1);
        assertTrue(mirror(4).isEmpty());

        ModAttachments.getKeyItems(host.player).setStackInSlot(4, ring);
        host.ticks(1);
        // The pouch holds no totem, so a hit of 100 kills the player, and the mirror is already
        // empty with no tick in between.
        host.player.hurt(new DamageSource(DamageTypes.GENERIC), 100);
        assertTrue(mirror(4).isEmpty());
    }

    @Test
    void disallowedStackedSlotlessAndAlreadyWornItemsAreNotMirrored() {
        // While the ring is off the allowed list it is not mirrored, even though it is a curio.
        KeyItemsConfig.ALLOWED_ITEMS.set(List.of("minecraft:ender_pearl"));
        ModAttachments.getKeyItems(host.player).setStackInSlot(0, new ItemStack(RING));
        host.ticks(1);
        assertTrue(mirror(0).isEmpty());

        KeyItemsConfig.ALLOWED_ITEMS.set(List.of("minecraft:ender_pearl", "testmod:ring"));
        // A ring stack of 2 is not mirrored, and an allowed ender pearl is not mirrored either;
        // meanwhile, once the ring is allowed again, the ring at index 0 is mirrored on the next
        // tick.
        ModAttachments.getKeyItems(host.player).setStackInSlot(1, new ItemStack(RING, 2));
        ModAttachments.getKeyItems(host.player).setStackInSlot(2, new ItemStack(Items.ENDER_PEARL));
        host.ticks(1);
        assertTrue(mirror(0).is(RING));
        assertTrue(mirror(1).isEmpty());
        assertTrue(mirror(2).isEmpty());

        // A ring already worn in the regular ring slot stops a second ring from being mirrored.
        slot("ring").getStacks().setStackInSlot(0, new ItemStack(RING));
        ModAttachments.getKeyItems(host.player).setStackInSlot(3, new ItemStack(RING));
        host.ticks(1);
        assertTrue(mirror(3).isEmpty());
    }

    @Test
    void equippingIntoKeyItemsIsRefusedOnlyWhileARightClickItemIsHandled() {
        // This context names the key_items slot at index 4 with both flags false.
        SlotContext keyItems = new SlotContext("key_items", host.player, 4, false, false);
        CurioCanEquipEvent[] inside = new CurioCanEquipEvent[1];
        // The listener posts a can-equip event from inside RightClickItem handling and keeps the
        // event in inside[0] so its result can be read afterwards.
        NeoForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, PlayerInteractEvent.RightClickItem.class,
                event -> inside[0] = NeoForge.EVENT_BUS.post(new CurioCanEquipEvent(new ItemStack(RING), keyItems)));
        NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(host.player, InteractionHand.MAIN_HAND));

        // Inside the right-click handling the equip is refused; the same event posted afterwards,
        // outside it, is allowed.
        assertEquals(TriState.FALSE, inside[0].getEquipResult());
        assertEquals(TriState.TRUE, NeoForge.EVENT_BUS.post(new CurioCanEquipEvent(new ItemStack(RING), keyItems)).getEquipResult());
    }

    @Test
    void aMirrorChangeSendsThatPouchSlotToTheClient() {
        ModAttachments.getKeyItems(host.player).setStackInSlot(4, new ItemStack(RING));
        // Before any tick the client's copy of slot 4 is still empty, so it is the tick that
        // updates the mirror that sends the slot.
        assertTrue(pouch(host.client(), 4).isEmpty());
        host.ticks(1);

        assertTrue(ItemStack.matches(pouch(host.player, 4), pouch(host.client(), 4)));
    }
}
