/*
 * Turns the numpad slot keys into uses of the items stored in the player's key item handler, on
 * the client side. On the tick a slot key goes down, the stored stack is copied into the selected
 * hotbar slot and main hand, and the real hotbar stack is saved. It then either starts a held use
 * or calls use once, and sends a press payload. forceWipeClientHand undoes the swap and sends the
 * release payload. The static fields carry that swap between ticks and are reset on login and
 * respawn. A single use that opens a new screen keeps the swap until no screen is open.
 */
package com.raltavex.keyitems.client;

import com.raltavex.keyitems.KeyItemsMod;
import com.raltavex.keyitems.inventory.KeyItemFilter;
import com.raltavex.keyitems.inventory.KeyItemHandler;
import com.raltavex.keyitems.network.OpenInventoryPayload;
import com.raltavex.keyitems.network.UseKeyItemPayload;
import com.raltavex.keyitems.registry.ModAttachments;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = KeyItemsMod.MODID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class KeyInputHandler {

    /**
     * Key state per slot from the previous tick, so a use starts only on the tick a key goes down
     * and ends on the tick it goes up.
     */
    private static final boolean[] WAS_DOWN = new boolean[9];

    /**
     * Copy of the real hotbar stack that was overwritten, put back by forceWipeClientHand.
     */
    private static ItemStack clientOriginalHand = ItemStack.EMPTY;
    /**
     * Hotbar index 0-8 that holds the injected key item, or -1 when nothing is swapped.
     */
    private static int clientBoundSlot = -1;
    /**
     * Key item slot 0-8 whose key started the current swap, or -1 when idle; it is also the slot
     * sent in the release payload.
     */
    private static int activeHoldingSlot = -1;
    /**
     * Set when a single use opened a new screen; while set, the tick skips the hold and slot-key
     * logic and keeps the swap.
     */
    private static boolean inWaystoneScreen = false;

    @SubscribeEvent
    public static void onClientPlayerRespawn(net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.Clone event) {
        // State is cleared without restoring the hand and without sending a release payload.
        resetClientState();
    }

    @SubscribeEvent
    public static void onClientPlayerLoggingIn(net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent.LoggingIn event) {
        resetClientState();
    }

    /**
     * Checks whether the client is currently holding a key item in place of the given hotbar slot.
     */
    public static boolean isClientHolding(int boundSlot) {
        // Example: a swap made while hotbar index 2 was selected makes isClientHolding(2) true and
        // isClientHolding(3) false.
        return activeHoldingSlot != -1 && clientBoundSlot == boundSlot;
    }

    private static void resetClientState() {
        for (int i = 0; i < 9; i++) {
            WAS_DOWN[i] = false;
        }
        clientOriginalHand = ItemStack.EMPTY;
        clientBoundSlot = -1;
        activeHoldingSlot = -1;
        inWaystoneScreen = false;
    }

    @SubscribeEvent
    public static void onScreenClose(net.neoforged.neoforge.client.event.ScreenEvent.Closing event) {
        Minecraft mc = Minecraft.getInstance();
        // Closing any screen during a swap ends it, including a screen that a single use opened.
        if (inWaystoneScreen || activeHoldingSlot != -1) {
            inWaystoneScreen = false;
            forceWipeClientHand(mc);
        }
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        // Handle Open Key Items keybinding (only when no screen is currently open)
        if (mc.screen == null) {
            // Checked only with no screen open, so pressing the open key inside a screen sends no
            // request.
            if (ModKeyMappings.OPEN_KEY_ITEMS.consumeClick()) {
                // If we hold an item while pressing inventory keybind, instantly wipe virtual hand
                if (activeHoldingSlot != -1) {
                    // The swap ends first, so the hotbar stack is restored and the release is sent
                    // before the menu request.
                    forceWipeClientHand(mc);
                }
                // Send open inventory packet
                PacketDistributor.sendToServer(new OpenInventoryPayload());
            }
        }

        // While a screen from a single use is open, nothing below runs; once no screen remains,
        // the swap is undone here too.
        if (inWaystoneScreen) {
            if (mc.screen == null) {
                inWaystoneScreen = false;
                forceWipeClientHand(mc);
            }
            return;
        }

        if (activeHoldingSlot != -1) {
            // Force lock client selected slot
            if (clientBoundSlot != -1) {
                // Pinning the selection keeps the injected stack in the selected slot for the
                // whole hold.
                mc.player.getInventory().selected = clientBoundSlot;
            }
            // Discard other hotbar keys
            for (int k = 0; k < mc.options.keyHotbarSlots.length; k++) {
                while (mc.options.keyHotbarSlots[k].consumeClick());
            }
            while (mc.options.keyUse.consumeClick());
            while (mc.options.keyDrop.consumeClick());

            // A hold ends when the player is no longer using the item, when a screen is open, or
            // when the slot key is up. Otherwise keyUse is pressed again so the use continues.
            if (!mc.player.isUsingItem() && mc.screen == null) {
                forceWipeClientHand(mc);
            } else {
                if (mc.screen == null && ModKeyMappings.KEY_ITEM_SLOTS[activeHoldingSlot].isDown()) {
                    mc.options.keyUse.setDown(true);
                } else {
                    forceWipeClientHand(mc);
                }
            }
        }

        // Slot keys are polled only with no screen open, so a key released during a screen keeps
        // its WAS_DOWN flag until the next tick without one.
        if (mc.screen == null) {
            for (int i = 0; i < 9; i++) {
                boolean isDown = ModKeyMappings.KEY_ITEM_SLOTS[i].isDown();
                if (isDown && !WAS_DOWN[i]) {
                    KeyItemHandler handler = ModAttachments.getKeyItems(mc.player);
                    ItemStack keyStack = handler.getStackInSlot(i);

                    // An empty or disallowed stored stack does nothing except mark the key as
                    // down.
                    if (!keyStack.isEmpty() && KeyItemFilter.isAllowed(keyStack)) {
                        // A hold on another slot ends first, so its real hotbar stack is put
                        // back and its end of use is sent before this slot's hand is saved.
                        if (activeHoldingSlot != -1) {
                            forceWipeClientHand(mc);
                        }
                        // A charged crossbow is kept off the held path so it goes through the
                        // single use call instead.
                        boolean isCrossbow = keyStack.getItem() instanceof CrossbowItem;
                        boolean isChargedCrossbow = isCrossbow && CrossbowItem.isCharged(keyStack);

                        // A held use needs a positive use duration and a use animation other than
                        // NONE; an item failing either test takes the single-use path.
                        boolean isContinuous = !isChargedCrossbow && 
                                               (keyStack.getUseDuration(mc.player) > 0) && 
                                               (keyStack.getUseAnimation() != net.minecraft.world.item.UseAnim.NONE);

                        boolean canUseWeapon = true;
                        if (keyStack.getItem() instanceof ProjectileWeaponItem && !isChargedCrossbow) {
                            // A projectile weapon with no ammo, and without infinite materials,
                            // takes the single-use path instead of starting a hold.
                            canUseWeapon = !mc.player.getProjectile(keyStack).isEmpty() || mc.player.hasInfiniteMaterials();
                        }

                        if (isContinuous && canUseWeapon) {
                            // Virtual continuous hold state
                            activeHoldingSlot = i;
                            // The selected index and a copy of its stack are saved before the
                            // injection overwrites them.
                            clientBoundSlot = mc.player.getInventory().selected;
                            clientOriginalHand = mc.player.getInventory().getItem(clientBoundSlot).copy();

                            // Inject to client preview
                            mc.player.getInventory().setItem(clientBoundSlot, keyStack.copy());
                            mc.player.setItemInHand(InteractionHand.MAIN_HAND, keyStack.copy());
                            // startUsingItem with keyUse held starts the use; the hold branch
                            // above keeps keyUse pressed on later ticks.
                            mc.player.startUsingItem(InteractionHand.MAIN_HAND);
                            mc.options.keyUse.setDown(true);

                            // ACTION_PRESS is sent when use starts, and forceWipeClientHand sends
                            // ACTION_RELEASE when it ends.
                            PacketDistributor.sendToServer(new UseKeyItemPayload(i, UseKeyItemPayload.ACTION_PRESS));
                        } else {
                            // Single-use use
                            activeHoldingSlot = i;
                            clientBoundSlot = mc.player.getInventory().selected;
                            clientOriginalHand = mc.player.getInventory().getItem(clientBoundSlot).copy();

                            // Inject to client preview
                            mc.player.getInventory().setItem(clientBoundSlot, keyStack.copy());
                            mc.player.setItemInHand(InteractionHand.MAIN_HAND, keyStack.copy());
                            // Comparing the screen before and after use tells whether this use
                            // opened a new screen.
                            Screen before = mc.screen;
                            keyStack.use(mc.level, mc.player, InteractionHand.MAIN_HAND);
                            Screen after = mc.screen;

                            // The press is sent after the local use. Unless a screen opened, it is
                            // followed at once by a release from forceWipeClientHand.
                            PacketDistributor.sendToServer(new UseKeyItemPayload(i, UseKeyItemPayload.ACTION_PRESS));

                            // If item opened GUI, stay active, otherwise wipe
                            if (after != null && after != before) {
                                inWaystoneScreen = true;
                            } else {
                                forceWipeClientHand(mc);
                            }
                        }
                    }
                    // Set even when nothing was used, so a held key does not retry on every tick.
                    WAS_DOWN[i] = true;
                } else if (!isDown && WAS_DOWN[i]) {
                    // Releasing any slot key ends the current swap, even one started from another
                    // slot. With no swap active, forceWipeClientHand only releases keyUse.
                    if (!inWaystoneScreen) {
                        forceWipeClientHand(mc);
                    }
                    WAS_DOWN[i] = false;
                }
            }
        }
    }

    private static void forceWipeClientHand(Minecraft mc) {
        // keyUse is released first so later ticks do not continue the use.
        mc.options.keyUse.setDown(false);
        // Fields are read into locals and cleared before restoring, so the state is idle even when
        // the restore below is skipped.
        int slot = activeHoldingSlot;
        int boundSlot = clientBoundSlot;
        ItemStack toRestore = clientOriginalHand.copy();

        activeHoldingSlot = -1;
        clientBoundSlot = -1;
        clientOriginalHand = ItemStack.EMPTY;
        inWaystoneScreen = false;

        // With no swap active, boundSlot is -1 and nothing is restored.
        if (mc.player != null && boundSlot >= 0 && boundSlot < 9) {
            mc.player.releaseUsingItem();
            mc.player.stopUsingItem();

            mc.player.getInventory().setItem(boundSlot, toRestore);
            // Hotbar index 0-8 maps to inventory menu slots 36-44, so for example hotbar 2 is menu
            // slot 38; the size check skips menus with fewer slots.
            if (mc.player.inventoryMenu.slots.size() > 36 + boundSlot) {
                mc.player.inventoryMenu.slots.get(36 + boundSlot).set(toRestore);
            }

            // The main hand is set only if that hotbar slot is still the selected one.
            if (mc.player.getInventory().selected == boundSlot) {
                mc.player.setItemInHand(InteractionHand.MAIN_HAND, toRestore);
            }
        }

        // The release carries the key item slot, not the hotbar index, and is sent only when a
        // swap was active.
        if (slot != -1) {
            PacketDistributor.sendToServer(new UseKeyItemPayload(slot, UseKeyItemPayload.ACTION_RELEASE));
        }
    }
}
