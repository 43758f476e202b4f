package com.raltavex.keyitems.compat;

import com.raltavex.keyitems.KeyItemsMod;
import com.raltavex.keyitems.inventory.KeyItemFilter;
import com.raltavex.keyitems.inventory.KeyItemHandler;
import com.raltavex.keyitems.network.SyncKeyItemSlotPayload;
import com.raltavex.keyitems.registry.ModAttachments;

import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.core.NonNullList;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.common.util.TriState;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.event.CurioCanEquipEvent;
import top.theillusivec4.curios.api.event.CurioChangeEvent;
import top.theillusivec4.curios.api.type.ISlotType;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/**
 * All Curios API references for the integration. This class is only registered onto the event
 * bus when {@link CuriosCompat#isCuriosLoaded()} has returned true.
 *
 * <p>The pouch is the source of truth: the hidden {@code key_items} Curios slot is projected from
 * the pouch, after a handful of veto filters. Slots are only written when the desired stack
 * differs from the one already there, so a converged state is a no-op.
 */
public final class KeyItemsCuriosBridge {

    /**
     * The Curios slot id. It must match the file name of the slot and entity json files.
     */
    public static final String SLOT_ID = "key_items";

    /** Dump diagnostics to the log: the one-time slot check and once-per-item rejection reasons. */
    public static boolean debugLogging = true;

    /**
     * Skip mirroring an item when an equivalent one is already worn in a visible Curios slot.
     */
    public static boolean blockDuplicateOfWornCurio = true;

    /** Ignore stacks that are not a single item. */
    public static boolean requireSingleStack = true;

    /** Turn off Curios rendering for the Key Items slots. */
    public static boolean hideCosmeticRender = true;

    /**
     * How often, in ticks, every mirror slot is re-checked even if its stack reference is
     * unchanged.
     */
    public static int REVALIDATE_INTERVAL = 100;

    /** Used only for the one-time slot self-check. */
    private static boolean loggedSlotRegistration = false;

    /** De-duplicates rejection reasons so the log is readable instead of once per tick. */
    private static final Set<String> loggedRejections = new HashSet<>();

    private KeyItemsCuriosBridge() {
        // Avoid instantiation
    }

    // ------------------------------------------------------------------
    // Pouch -> Curios projection
    // ------------------------------------------------------------------

    /**
     * Bring the hidden Curios slot in line with the pouch.
     */
    public static void sync(Player player, KeyItemHandler pouch) {
        Optional<ICuriosItemHandler> curios = CuriosApi.getCuriosInventory(player);
        if (curios.isEmpty()) {
            return;
        }
        ICuriosItemHandler inventory = curios.get();

        if (debugLogging) {
            logSlotRegistrationOnce(player, inventory);
        }

        inventory.getStacksHandler(SLOT_ID).ifPresent(handler -> {
            IDynamicStackHandler mirror = handler.getStacks();
            int pouchSlots = pouch.getSlots();
            int mirrorSlots = mirror.getSlots();
            // Only indices present in both are paired. With a 9-slot pouch and a 4-slot mirror,
            // pouch slots 4 to 8 are never mirrored.
            int shared = Math.min(pouchSlots, mirrorSlots);

            // Revalidate on a low cadence too, so slots whose reference has not changed are
            // still re-checked against the filters.
            boolean revalidate = (player.tickCount % REVALIDATE_INTERVAL) == 0;

            // REVALIDATE_INTERVAL must be positive, because the modulo above throws
            // ArithmeticException at zero. At 100, ticks 0, 100, 200 and so on recheck every slot.
            for (int i = 0; i < shared; i++) {
                ItemStack pouchStack = pouch.getStackInSlot(i);
                ItemStack currentStack = mirror.getStackInSlot(i);

                // Fast path: we always store the exact reference we set, so an unchanged index
                // is a pointer compare.
                if (!revalidate && currentStack == pouchStack) {
                    continue;
                }
                // Both sides empty needs no filter check, even on a revalidate tick.
                if (currentStack.isEmpty() && pouchStack.isEmpty()) {
                    continue;
                }

                // The mirror gets the pouch's own stack reference, not a copy. The pointer
                // compares in this loop depend on that.
                ItemStack desired = shouldMirror(player, inventory, pouchStack)
                        ? pouchStack
                        : ItemStack.EMPTY;

                // No-op when converged.
                if (currentStack == desired) {
                    continue;
                }

                // The previous-stack snapshot is only seeded when a slot is being emptied, not
                // when one item replaces another.
                if (desired.isEmpty()) {
                    // Record the outgoing item as the slot's previous stack.
                    seedPreviousStack(mirror, i, currentStack);
                }
                mirror.setStackInSlot(i, desired);
            }

            // Anything left over beyond the pouch is cleared rather than left dangling.
            for (int i = shared; i < mirrorSlots; i++) {
                // These trailing slots are emptied without seeding a previous stack.
                ItemStack stale = mirror.getStackInSlot(i);
                if (!stale.isEmpty()) {
                    mirror.setStackInSlot(i, ItemStack.EMPTY);
                }
            }
        });
    }

    /**
     * Suppress Curios's own rendering of every slot in the key-item row.
     */
    public static void applyRenderState(Player player) {
        if (!hideCosmeticRender) {
            return;
        }
        Optional<ICuriosItemHandler> curios = CuriosApi.getCuriosInventory(player);
        if (curios.isEmpty()) {
            return;
        }
        curios.get().getStacksHandler(SLOT_ID).ifPresent(handler -> {
            NonNullList<Boolean> renders = handler.getRenders();
            for (int i = 0; i < renders.size(); i++) {
                // Flags already false are not written again.
                if (renders.get(i)) {
                    renders.set(i, false);
                }
            }
        });
    }

    /**
     * An existing snapshot is never overwritten, and the stored value is a copy, so later changes
     * to the live stack do not alter it.
     */
    private static void seedPreviousStack(IDynamicStackHandler mirror, int index, ItemStack current) {
        if (current.isEmpty()) {
            return;
        }
        if (mirror.getPreviousStackInSlot(index).isEmpty()) {
            mirror.setPreviousStackInSlot(index, current.copy());
        }
    }

    /**
     * The veto list. Which items belong in Key Items is decided by {@link KeyItemFilter}; this
     * only adds Curios-specific checks on top.
     */
    private static boolean shouldMirror(Player player, ICuriosItemHandler inventory, ItemStack stack) {
        // An empty pouch slot always maps to an empty mirror slot. Empty stacks are never rejected
        // or logged.
        if (stack.isEmpty()) {
            return false;
        }

        // 1. Re-check at mirror time that the item is still an allowed Key Item.
        if (!KeyItemFilter.isAllowed(stack)) {
            return reject(stack, "no longer an allowed Key Item");
        }

        // 2. Only single items are mirrored.
        if (requireSingleStack && stack.getCount() != 1) {
            return reject(stack, "count is " + stack.getCount() + " (requireSingleStack)");
        }

        // 3. The item must be valid for at least one Curios slot type on this entity.
        Map<String, ISlotType> validSlots = CuriosApi.getItemStackSlots(stack, player);
        // An item that fits no Curios slot type on this entity is never mirrored, even when
        // KeyItemFilter allows it.
        if (validSlots.isEmpty()) {
            return reject(stack, "not valid for any Curios slot type on this entity");
        }

        // 4. Do not also stamp the same item into a visible Curios slot the player wears natively.
        if (blockDuplicateOfWornCurio && isWornNatively(inventory, stack)) {
            return reject(stack, "an equivalent item is already worn in a visible Curios slot");
        }

        return true;
    }

    private static boolean isWornNatively(ICuriosItemHandler inventory, ItemStack stack) {
        // The key_items slot and any slot that is not visible are never counted as worn natively.
        for (Map.Entry<String, ICurioStacksHandler> entry : inventory.getCurios().entrySet()) {
            if (SLOT_ID.equals(entry.getKey())) {
                continue;
            }
            ICurioStacksHandler handler = entry.getValue();
            if (!handler.isVisible()) {
                continue;
            }
            IDynamicStackHandler stacks = handler.getStacks();
            for (int i = 0; i < stacks.getSlots(); i++) {
                ItemStack worn = stacks.getStackInSlot(i);
                // The reference check leaves out the pouch stack itself. isSameItem compares only
                // the item type, so two stacks with different data still count as equivalent.
                if (!worn.isEmpty() && worn != stack && ItemStack.isSameItem(worn, stack)) {
                    return true;
                }
            }
        }
        return false;
    }

    // ------------------------------------------------------------------
    // Diagnostics
    // ------------------------------------------------------------------

    private static void logSlotRegistrationOnce(Player player, ICuriosItemHandler inventory) {
        // This flag is static, so the check runs for the first player synced in this class's
        // lifetime, not once per player.
        if (loggedSlotRegistration) {
            return;
        }
        // It is set before the check, so a missing slot is reported only once too.
        loggedSlotRegistration = true;

        Set<String> present = inventory.getCurios().keySet();
        if (present.contains(SLOT_ID)) {
            // This gives -1 when the key is listed but no handler is returned.
            int slots = inventory.getStacksHandler(SLOT_ID)
                    .map(ICurioStacksHandler::getSlots)
                    .orElse(-1);
            KeyItemsMod.LOGGER.info("[KeyItems/Curios] Hidden slot '{}' registered with {} slots. Slots on player: {}",
                    SLOT_ID, slots, present);
            return;
        }

        // Without the slot assigned to the player, nothing else in this class has any effect.
        KeyItemsMod.LOGGER.error(
                "[KeyItems/Curios] Hidden slot '{}' is not assigned to this player — the integration will do nothing. "
                + "Curios knows about: {}. "
                + "BOTH json files must sit under a 'curios' directory:\n"
                + "  src/main/resources/data/<any-namespace>/curios/slots/{}.json\n"
                + "  src/main/resources/data/<any-namespace>/curios/entities/{}.json\n"
                + "Curios reads exactly 'curios/slots' and 'curios/entities'; a file one level up "
                + "(data/<ns>/entities/) is silently ignored. The entities file must list "
                + "\"player\" and \"{}\". The FILE NAME is the slot identifier; do not rename it.",
                SLOT_ID, present, SLOT_ID, SLOT_ID, SLOT_ID);
    }

    /** Returns false so call sites stay on one line; logs an item/reason pair once only. */
    private static boolean reject(ItemStack stack, String reason) {
        if (debugLogging) {
            // The key pairs item and reason. Different counts give different reasons, so each
            // count is logged once.
            String key = stack.getItem().getDescriptionId() + "|" + reason;
            if (loggedRejections.add(key)) {
                KeyItemsMod.LOGGER.info("[KeyItems/Curios] Not mirroring {}: {}",
                        stack.getItem().getDescriptionId(), reason);
            }
        }
        return false;
    }

    // ------------------------------------------------------------------
    // Curios events
    // ------------------------------------------------------------------

    /**
     * Decides whether a stack may be equipped into the {@code key_items} slot.
     */
    @SubscribeEvent
    public static void onCanEquip(CurioCanEquipEvent event) {
        // Equip checks for other Curios slots are left untouched.
        if (!SLOT_ID.equals(event.getSlotContext().identifier())) {
            return;
        }
        // Deny equipping into this slot while a right-click item use is being handled.
        if (IN_RIGHT_CLICK_EQUIP.get()) {
            event.setEquipResult(TriState.FALSE);
            return;
        }
        // Otherwise accept any non-empty stack.
        if (!event.getStack().isEmpty()) {
            // For an empty stack the result is left as it was.
            event.setEquipResult(TriState.TRUE);
        }
    }

    /**
     * This flag is per thread. A client thread and a server thread in the same process each see
     * their own value, and each starts as false.
     */
    private static final ThreadLocal<Boolean> IN_RIGHT_CLICK_EQUIP = ThreadLocal.withInitial(() -> false);

    // Raised before and cleared after the other RightClickItem handlers run.
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickItemPre(PlayerInteractEvent.RightClickItem event) {
        // HIGHEST priority sets the flag before the other RightClickItem handlers run. The LOWEST
        // handler below clears it afterwards.
        IN_RIGHT_CLICK_EQUIP.set(true);
    }

    // Cancelled events are received too, so a cancel by another handler cannot leave the flag set.
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onRightClickItemPost(PlayerInteractEvent.RightClickItem event) {
        IN_RIGHT_CLICK_EQUIP.set(false);
    }

    /**
     * When our slot changes, resend the matching pouch slot to the client.
     */
    @SubscribeEvent
    public static void onCurioChange(CurioChangeEvent event) {
        if (!SLOT_ID.equals(event.getIdentifier())) {
            return;
        }
        // Client-side and non-player entities are ignored, since the packet can only go to a
        // ServerPlayer.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }

        int index = event.getSlotIndex();
        KeyItemHandler pouch = ModAttachments.getKeyItems(player);
        // A Curios index outside the pouch's range has no pouch slot to resend.
        if (pouch == null || index < 0 || index >= pouch.getSlots()) {
            return;
        }

        // A copy goes into the payload, so the packet does not share the pouch's live stack.
        PacketDistributor.sendToPlayer(player,
                new SyncKeyItemSlotPayload(index, pouch.getStackInSlot(index).copy()));
    }

    // ------------------------------------------------------------------
    // Death / respawn
    // ------------------------------------------------------------------

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDeath(LivingDeathEvent event) {
        // LOWEST priority lets other death handlers run before the mirror is emptied. This runs on
        // the server only.
        if (event.getEntity() instanceof Player player && !player.level().isClientSide()) {
            clearMirror(player);
        }
    }

    /**
     * This clears on every clone. The code does not check whether the clone came from a death.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onClone(PlayerEvent.Clone event) {
        Player player = event.getEntity();
        if (player.level().isClientSide()) {
            return;
        }
        clearMirror(player);
    }

    /** Empty the mirror, seeding the previous-stack snapshot of each cleared slot. */
    public static void clearMirror(Player player) {
        // If the player has no Curios inventory or no key_items slot, nothing happens.
        CuriosApi.getCuriosInventory(player)
                .flatMap(inv -> inv.getStacksHandler(SLOT_ID))
                .ifPresent(handler -> {
                    IDynamicStackHandler mirror = handler.getStacks();
                    for (int i = 0; i < mirror.getSlots(); i++) {
                        ItemStack current = mirror.getStackInSlot(i);
                        // Only occupied slots are written, so empty ones fire no change.
                        if (!current.isEmpty()) {
                            seedPreviousStack(mirror, i, current);
                            mirror.setStackInSlot(i, ItemStack.EMPTY);
                        }
                    }
                });
    }
}
