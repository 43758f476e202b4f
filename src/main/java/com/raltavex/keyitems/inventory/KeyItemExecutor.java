/*
 * Lets a player use an item kept in a separate key-item storage without holding it. startUse
 * copies the stored stack into the selected hotbar slot and runs an entity, block or in-air use
 * along a 5-block look ray. endSession then writes the resulting stack back to the key slot,
 * restores the hand and syncs both to the client. A session stays in ACTIVE_SESSIONS while a
 * continuous use runs or while a menu opened by the use stays open. It ends through releaseUse,
 * stopUse, requestStop followed by runPendingStop, or a new startUse.
 */
package com.raltavex.keyitems.inventory;

import com.raltavex.keyitems.KeyItemsMod;
import com.raltavex.keyitems.network.ForceRestoreHandPayload;
import com.raltavex.keyitems.network.SyncKeyItemSlotPayload;
import com.raltavex.keyitems.registry.ModAttachments;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class KeyItemExecutor {
    /**
     * Holds at most one session per player UUID. An entry means the bound hotbar slot holds the
     * key item's copy, and the original hand stack waits in the session to be put back.
     */
    public static final Map<UUID, ActiveSession> ACTIVE_SESSIONS = new ConcurrentHashMap<>();
    /**
     * requestStop adds a player here only when a session exists, and stopUse clears the mark so it
     * cannot end a later session.
     */
    private static final Set<UUID> PENDING_STOPS = ConcurrentHashMap.newKeySet();

    // Debug tracing for the key-item use lifecycle.
    public static boolean debugUse = true;

    private static void debug(ServerPlayer player, String message) {
        if (debugUse) KeyItemsMod.LOGGER.info("[KeyItems/Use] {}: {}", player.getGameProfile().getName(), message);
    }

    /**
     * A non-null heldMenu marks a session kept open because the use opened that menu. Such
     * sessions ignore key release and take the swap-back path in stopUse.
     */
    public record ActiveSession(
        int keySlotIndex,
        int boundHotbarSlot,
        ItemStack originalHandItem,
        ItemStack initialKeyItem,
        boolean isInfinite,
        AbstractContainerMenu heldMenu
    ) {
        public ActiveSession(int keySlotIndex, int boundHotbarSlot, ItemStack originalHandItem, ItemStack initialKeyItem, boolean isInfinite) {
            this(keySlotIndex, boundHotbarSlot, originalHandItem, initialKeyItem, isInfinite, null);
        }
    }

    public static void startUse(ServerPlayer player, int slotIndex) {
        if (slotIndex < 0 || slotIndex >= 9) return;
        // A new key press while a session is still open: end the old session first so
        // its result is committed and we start fresh.
        if (ACTIVE_SESSIONS.containsKey(player.getUUID())) {
            debug(player, "a session was already open; ending it before starting slot " + slotIndex);
            stopUse(player);
        }
        KeyItemHandler handler = ModAttachments.getKeyItems(player);

        ItemStack keyItem = handler.getStackInSlot(slotIndex);
        if (keyItem.isEmpty()) {
            debug(player, "slot " + slotIndex + " is empty");
            return;
        }
        if (!KeyItemFilter.isAllowed(keyItem)) {
            debug(player, keyItem.getItem() + " is not an allowed Key Item");
            return;
        }
        // Cooldowns are per item type, so the stored stack is blocked while any stack of the same
        // item cools down.
        if (player.getCooldowns().isOnCooldown(keyItem.getItem())) {
            debug(player, keyItem.getItem() + " is on cooldown");
            return;
        }

        boolean isInfinite = KeyItemFilter.isInfinite(keyItem);
        // This snapshot is taken before any use so that endSession can reset an infinite item's
        // count and damage, or refill it if the use consumed all of it.
        ItemStack initialKeyItemCopy = keyItem.copy();

        // The selected slot is fixed for the whole session; it decides both where the key item
        // sits and where the original stack returns.
        int boundHotbarSlot = player.getInventory().selected;
        ItemStack originalMainHand = player.getInventory().getItem(boundHotbarSlot).copy();
        AbstractContainerMenu menuBeforeUse = player.containerMenu;

        debug(player, "start slot=" + slotIndex + " item=" + keyItem.getItem()
                + " menuBefore=" + menuBeforeUse.getClass().getSimpleName()
                + " isInventoryMenu=" + (menuBeforeUse == player.inventoryMenu));

        HitResult hit = raycast(player, 5.0D);
        // The handler's stored stack stays as it is until endSession overwrites it with whatever
        // the hand holds after the use.
        player.getInventory().setItem(boundHotbarSlot, keyItem.copy());
        pushHandToClient(player, boundHotbarSlot, player.getInventory().getItem(boundHotbarSlot));

        boolean actionDone = false;

        // Branch A: a consuming entity interaction skips the block and air branches.
        if (hit instanceof EntityHitResult entityHit) {
            Entity target = entityHit.getEntity();
            InteractionResult res = player.interactOn(target, InteractionHand.MAIN_HAND);
            if (res.consumesAction()) actionDone = true;
            debug(player, "branch A (entity " + target.getType() + ") -> " + res);
        }

        // Branch B runs only when no entity interaction consumed the action and the ray hit a
        // block within reach.
        if (!actionDone && hit instanceof BlockHitResult blockHit && blockHit.getType() != HitResult.Type.MISS) {
            UseOnContext ctx = new UseOnContext(player, InteractionHand.MAIN_HAND, blockHit);
            InteractionResult res = player.getMainHandItem().useOn(ctx);
            debug(player, "branch B (block " + blockHit.getBlockPos() + ") -> " + res);
            if (res.consumesAction()) {
                actionDone = true;

                // For block items, the place sound comes from the face-adjacent position, or from
                // the clicked block if that position is still air. Example: volume 1.0 and pitch
                // 1.0 give (1.0 + 1.0) / 2 = 1.0 and 0.8.
                if (keyItem.getItem() instanceof BlockItem) {
                    net.minecraft.core.BlockPos placedPos = blockHit.getBlockPos().relative(blockHit.getDirection());
                    BlockState placedState = player.level().getBlockState(placedPos);

                    if (placedState.isAir()) {
                        placedState = player.level().getBlockState(blockHit.getBlockPos());
                    }
                    
                    SoundType soundType = placedState.getSoundType(player.level(), placedPos, player);

                    player.level().playSound(
                        null,
                        placedPos,
                        soundType.getPlaceSound(),
                        SoundSource.BLOCKS,
                        (soundType.getVolume() + 1.0F) / 2.0F,
                        soundType.getPitch() * 0.8F 
                    );
                }
            }
        }

        if (!actionDone) {
            boolean isCrossbow = keyItem.getItem() instanceof net.minecraft.world.item.CrossbowItem;
            // A charged crossbow fires from a single use() call, so it is never treated as
            // continuous.
            boolean isChargedCrossbow = isCrossbow && net.minecraft.world.item.CrossbowItem.isCharged(keyItem);

            // Items with a positive use duration and a visible use animation, such as bows or
            // food, are held in use instead of being used once.
            boolean isContinuous = !isChargedCrossbow
                && keyItem.getUseDuration(player) > 0
                && keyItem.getUseAnimation() != UseAnim.NONE;

            if (keyItem.getItem() instanceof ProjectileWeaponItem && !isChargedCrossbow) {
                // With no ammo and no infinite materials, the session ends at once: the stored
                // stack goes back unchanged and the hand is restored.
                boolean hasAmmo = !player.getProjectile(keyItem).isEmpty() || player.hasInfiniteMaterials();
                if (!hasAmmo) {
                    endSession(player, boundHotbarSlot, originalMainHand, initialKeyItemCopy, slotIndex, isInfinite);
                    return;
                }
            }

            debug(player, "branch C isContinuous=" + isContinuous);

            if (isContinuous) {
                // The item stays in hand and keeps being used until releaseUse or stopUse ends the
                // session.
                player.startUsingItem(InteractionHand.MAIN_HAND);
                ACTIVE_SESSIONS.put(player.getUUID(), new ActiveSession(slotIndex, boundHotbarSlot, originalMainHand, initialKeyItemCopy, isInfinite));
                return;
            } else {
                InteractionResultHolder<ItemStack> res = player.getMainHandItem().use(player.level(), player, InteractionHand.MAIN_HAND);
                debug(player, "branch C use() -> " + res.getResult()
                        + " menuNow=" + player.containerMenu.getClass().getSimpleName());
                // A consuming use may return a different stack. Writing it into the hand makes
                // endSession copy it back to the key slot.
                if (res.getResult().consumesAction()) {
                    player.getInventory().setItem(boundHotbarSlot, res.getObject());
                }
            }
            actionDone = true;
        }

        // When the use opened a new menu other than the player inventory, the session keeps the
        // item in hand while that menu is open, and stopUse ends it later.
        if (player.containerMenu != menuBeforeUse && player.containerMenu != player.inventoryMenu) {
            debug(player, "container menu detected (" + player.containerMenu.getClass().getSimpleName()
                    + ") -> holding session open until it closes");
            ACTIVE_SESSIONS.put(player.getUUID(), new ActiveSession(slotIndex, boundHotbarSlot, originalMainHand, initialKeyItemCopy, isInfinite, player.containerMenu));
            return;
        }

        debug(player, "no container menu (menuNow=" + player.containerMenu.getClass().getSimpleName() + ") -> ending session now");
        endSession(player, boundHotbarSlot, originalMainHand, initialKeyItemCopy, slotIndex, isInfinite);
    }

    public static void releaseUse(ServerPlayer player) {
        ActiveSession session = ACTIVE_SESSIONS.get(player.getUUID());
        if (session != null && session.heldMenu() != null) {
            debug(player, "key released, but session is held by "
                    + session.heldMenu().getClass().getSimpleName() + " -> keeping it open");
            return;
        }
        // The release comes from the client, so the hand slot is restored server-side only.
        stopUse(player, true);
    }

    public static void requestStop(ServerPlayer player) {
        if (ACTIVE_SESSIONS.containsKey(player.getUUID())) {
            PENDING_STOPS.add(player.getUUID());
        }
    }

    /**
     * Set.remove returns true only once per request, so repeated calls stop at most once.
     */
    public static void runPendingStop(ServerPlayer player) {
        if (PENDING_STOPS.remove(player.getUUID())) {
            stopUse(player);
        }
    }

    /**
     * Both overloads lock on the class. The map removal below hands a session to only one caller,
     * so it ends once.
     */
    public static synchronized void stopUse(ServerPlayer player) {
        stopUse(player, false);
    }

    public static synchronized void stopUse(ServerPlayer player, boolean clientInitiated) {
        PENDING_STOPS.remove(player.getUUID());

        ActiveSession session = ACTIVE_SESSIONS.remove(player.getUUID());

        if (session != null) {
            if (debugUse) {
                // Index 0 is getStackTrace and index 1 is this method, so index 2 is the direct
                // caller. When entered through the one-argument overload, that caller is the
                // overload itself.
                StackTraceElement[] trace = Thread.currentThread().getStackTrace();
                String caller = trace.length > 2
                        ? trace[2].getClassName() + "#" + trace[2].getMethodName() : "?";
                debug(player, "stopUse from " + caller + ": ending session for slot "
                        + session.keySlotIndex() + " (menuNow=" + player.containerMenu.getClass().getSimpleName() + ")");
            }

            // releaseUsingItem lets an item in use finish, such as a bow firing, before the hand
            // is swapped back.
            player.releaseUsingItem();
            player.stopUsingItem();

            // While a held menu was open the player may have moved an infinite item's hand copy
            // elsewhere in the inventory. It is swapped back into the hand, so endSession's refill
            // does not leave it twice.
            Inventory inventory = player.getInventory();
            ItemStack hand = inventory.getItem(session.boundHotbarSlot());
            if (session.isInfinite() && session.heldMenu() != null && !ItemStack.isSameItem(hand, session.initialKeyItem())) {
                for (int s = 0; s < inventory.getContainerSize(); s++) {
                    // matches compares item, count and components, while the check above compares
                    // only the item type. The swap therefore needs an exact copy of the initial
                    // stack and takes the first one found.
                    if (ItemStack.matches(inventory.getItem(s), session.initialKeyItem())) {
                        inventory.setItem(session.boundHotbarSlot(), inventory.getItem(s));
                        inventory.setItem(s, hand);
                        break;
                    }
                }
            }

            endSession(player, session.boundHotbarSlot(), session.originalHandItem(), session.initialKeyItem(), session.keySlotIndex(), session.isInfinite(), clientInitiated);
        }
    }

    private static void endSession(ServerPlayer player, int boundHotbarSlot, ItemStack originalHand, ItemStack initialKeyItem, int keySlotIndex, boolean isInfinite) {
        endSession(player, boundHotbarSlot, originalHand, initialKeyItem, keySlotIndex, isInfinite, false);
    }

    /**
     * @param clientInitiated when true, the original hand item is written into the inventory menu slot
     *     and recorded as the remote slot state instead of being pushed to the client.
     */
    private static void endSession(ServerPlayer player, int boundHotbarSlot, ItemStack originalHand, ItemStack initialKeyItem, int keySlotIndex, boolean isInfinite, boolean clientInitiated) {
        KeyItemHandler handler = ModAttachments.getKeyItems(player);
        // Whatever the use left in the hand becomes the new key-slot content, whether it is
        // damaged, reduced, replaced or empty.
        ItemStack resultStack = player.getInventory().getItem(boundHotbarSlot).copy();

        // Infinite items keep their starting count and damage. Example: 16 snowballs with one
        // thrown leave 15, and the count is reset to 16; an emptied hand gets the full initial
        // copy.
        if (isInfinite) {
            if (resultStack.isEmpty()) {
                resultStack = initialKeyItem.copy();
            } else {
                if (resultStack.isDamageableItem()) {
                    resultStack.setDamageValue(initialKeyItem.getDamageValue());
                }
                resultStack.setCount(initialKeyItem.getCount());
            }
        }
        handler.setStackInSlot(keySlotIndex, resultStack.copy());
        PacketDistributor.sendToPlayer(player, new SyncKeyItemSlotPayload(keySlotIndex, resultStack.copy()));
        player.getInventory().setItem(boundHotbarSlot, originalHand.copy());

        if (clientInitiated) {
            // In the player inventory menu the hotbar follows the result slot, 4 crafting, 4 armor
            // and 27 main slots, so hotbar slot 3 is menu slot 39.
            int menuSlot = 36 + boundHotbarSlot;
            if (player.inventoryMenu.slots.size() > menuSlot) {
                player.inventoryMenu.slots.get(menuSlot).set(originalHand.copy());
                // Recording the remote slot tells the next broadcastChanges that the client
                // already shows this stack, so no update is sent for it.
                player.inventoryMenu.setRemoteSlot(menuSlot, originalHand.copy());
            }
            return;
        }

        pushHandToClient(player, boundHotbarSlot, originalHand);
    }

    /**
     * Sends the hand slot three ways: a menu slot write with broadcasts of both menus, a set-slot
     * packet carrying the inventory menu's current state id, and the mod's restore payload.
     */
    private static void pushHandToClient(ServerPlayer player, int boundHotbarSlot, ItemStack stack) {
        if (player.inventoryMenu.slots.size() > 36 + boundHotbarSlot) {
            player.inventoryMenu.slots.get(36 + boundHotbarSlot).set(stack.copy());
        }
        player.containerMenu.broadcastChanges();
        player.inventoryMenu.broadcastChanges();

        player.connection.send(new ClientboundContainerSetSlotPacket(
            player.inventoryMenu.containerId,
            player.inventoryMenu.getStateId(),
            player.inventoryMenu.slots.get(36 + boundHotbarSlot).index,
            stack.copy()
        ));

        PacketDistributor.sendToPlayer(player, new ForceRestoreHandPayload(boundHotbarSlot, stack.copy()));
    }

    /** Nearest of block-hit / entity-hit within `reach` along the player's look ray, or MISS. */
    private static HitResult raycast(ServerPlayer player, double reach) {
        Vec3 eyePos = player.getEyePosition();
        Vec3 viewVec = player.getViewVector(1.0F);
        Vec3 endPos = eyePos.add(viewVec.scale(reach));

        // OUTLINE tests against block outline shapes, and NONE lets the ray pass through fluids.
        BlockHitResult blockHit = player.level().clip(new net.minecraft.world.level.ClipContext(
            eyePos, endPos, net.minecraft.world.level.ClipContext.Block.OUTLINE,
            net.minecraft.world.level.ClipContext.Fluid.NONE, player
        ));

        double blockDistance = blockHit.getType() != HitResult.Type.MISS
                ? blockHit.getLocation().distanceTo(eyePos) : reach;

        // Entities are searched in the player's box stretched along the full look ray and grown by
        // 1 block on every side.
        AABB searchBox = player.getBoundingBox().expandTowards(viewVec.scale(reach)).inflate(1.0D);
        EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(
            player.level(), player, eyePos, endPos, searchBox,
            entity -> !entity.isSpectator() && entity.isPickable()
        );
        // Only a strictly nearer entity wins. A block at 3.0 and an entity at 2.5 return the
        // entity; equal distances return the block.
        if (entityHit != null && entityHit.getLocation().distanceTo(eyePos) < blockDistance) {
            return entityHit;
        }
        return blockHit;
    }
}
