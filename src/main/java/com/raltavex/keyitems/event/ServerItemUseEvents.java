/*
 * Server-side event handlers keep the Key Items pouch and any active KeyItemExecutor session
 * consistent with the player. Player ticks run pending stops and end a session once no item is in
 * use and no container is open. Death, respawn, dimension change, logout and container close stop
 * the session directly, while teleports and finished or stopped item use only request a stop. Most
 * of these paths then push the whole pouch through syncAllSlots. Other handlers let bows draw
 * ammunition from the pouch, let a pouch totem save the player from death, undo tosses during a
 * session, and reset durability for infinite sessions.
 */
package com.raltavex.keyitems.event;

import com.raltavex.keyitems.compat.CuriosCompat;
import com.raltavex.keyitems.inventory.KeyItemExecutor;
import com.raltavex.keyitems.inventory.KeyItemFilter;
import com.raltavex.keyitems.inventory.KeyItemHandler;
import com.raltavex.keyitems.network.SyncAllKeyItemsPayload;
import com.raltavex.keyitems.network.SyncKeyItemSlotPayload;
import com.raltavex.keyitems.registry.ModAttachments;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.entity.item.ItemTossEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingEntityUseItemEvent;
import net.neoforged.neoforge.event.entity.living.LivingGetProjectileEvent;
import net.neoforged.neoforge.event.entity.living.LivingShieldBlockEvent;
import net.neoforged.neoforge.event.entity.living.LivingUseTotemEvent;
import net.neoforged.neoforge.event.entity.player.ArrowLooseEvent;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "keyitems", bus = EventBusSubscriber.Bus.GAME)
public class ServerItemUseEvents {

    /**
     * Runs after every player tick; the early exit skips dead players.
     */
    @SubscribeEvent
    public static void onPlayerTick(PlayerTickEvent.Post event) {
        Player player = event.getEntity();
        if (player == null || !player.isAlive()) return;

        if (player instanceof ServerPlayer sp) {
            // Stops requested by the other handlers are carried out here, once per post-tick, for
            // server players only.
            KeyItemExecutor.runPendingStop(sp);
        }

        KeyItemHandler handler = ModAttachments.getKeyItems(player);

        // Called for any living player, client or server, with that player's pouch.
        CuriosCompat.onPlayerTick(player, handler);

        // End an active Key Item session once the item is no longer in use and no container is open.
        if (player instanceof ServerPlayer sp
                && KeyItemExecutor.ACTIVE_SESSIONS.containsKey(sp.getUUID())
                && !sp.isUsingItem() && sp.containerMenu == sp.inventoryMenu) {
            // A session counts as finished when the player is no longer using an item and
            // containerMenu is back to the player's own inventory menu; after the stop, the whole
            // pouch is resent.
            KeyItemExecutor.stopUse(sp);
            syncAllSlots(sp);
        }
    }

    @SubscribeEvent
    public static void onArrowLoose(ArrowLooseEvent event) {
        // Firing may consume the arrow from the pouch, so send a full sync afterwards.
        if (event.getEntity() instanceof ServerPlayer player) {
            // The sync is handed to the server executor rather than being sent inside the event.
            player.server.execute(() -> syncAllSlots(player));
        }
    }

    /**
     * Used as ammunition fallback: the pouch is searched only when no other source has supplied a
     * projectile.
     */
    @SubscribeEvent
    public static void onGetProjectile(LivingGetProjectileEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        // If vanilla/other mods already found a projectile in the player's inventory, don't override it
        if (!event.getProjectileItemStack().isEmpty()) return;

        ItemStack weapon = event.getProjectileWeaponItemStack();
        // Only ProjectileWeaponItem weapons are handled, because their supported-projectile
        // predicate is what selects the pouch stacks.
        if (!(weapon.getItem() instanceof ProjectileWeaponItem projectileWeapon)) return;

        Predicate<ItemStack> supported = projectileWeapon.getAllSupportedProjectiles();
        KeyItemHandler handler = ModAttachments.getKeyItems(player);
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack candidate = handler.getStackInSlot(i);
            if (candidate.isEmpty() || !supported.test(candidate)) continue;

            if (KeyItemFilter.isInfinite(candidate)) {
                // An infinite stack is represented by a one-item copy, so firing consumes the copy
                // and the pouch stack keeps its count.
                event.setProjectileItemStack(candidate.copyWithCount(1));
            } else {
                // Hand over the pouch stack itself so the shot consumes from it.
                event.setProjectileItemStack(candidate);
            }
            // The first supported stack in slot order wins, and later slots are not examined.
            return;
        }
    }

    /**
     * Runs at high priority so the pouch totem can cancel the death before normal-priority
     * listeners see it.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        // Safety close
        KeyItemExecutor.stopUse(player);

        // Deaths that bypass invulnerability cannot be saved by a totem.
        if (event.getSource().is(DamageTypeTags.BYPASSES_INVULNERABILITY)) return;

        // If other mods cancel the totem event for one slot, the loop moves on and tries the next
        // totem-like stack.
        KeyItemHandler handler = ModAttachments.getKeyItems(player);
        for (int i = 0; i < handler.getSlots(); i++) {
            ItemStack stack = handler.getStackInSlot(i);
            if (!isTotemItem(stack)) continue;

            // Let other mods veto the totem through the same event vanilla fires.
            LivingUseTotemEvent totemEvent = new LivingUseTotemEvent(player, event.getSource(), stack, InteractionHand.MAIN_HAND);
            if (!NeoForge.EVENT_BUS.post(totemEvent).isCanceled()) {
                event.setCanceled(true);
                // This mirrors a totem save: health 1, all effects cleared, Regeneration II for
                // 900 ticks, Absorption II for 100 ticks, and Fire Resistance for 800 ticks.
                player.setHealth(1.0F);
                player.removeAllEffects();
                player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 900, 1));
                player.addEffect(new MobEffectInstance(MobEffects.ABSORPTION, 100, 1));
                player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0));
                player.level().broadcastEntityEvent(player, (byte) 35);
                player.awardStat(Stats.ITEM_USED.get(stack.getItem()));
                CriteriaTriggers.USED_TOTEM.trigger(player, stack);

                if (!KeyItemFilter.isInfinite(stack)) {
                    stack.shrink(1);
                    // Slot 3 holding one totem shrinks to zero, so the slot is set to
                    // ItemStack.EMPTY and an empty stack is synced for slot 3.
                    handler.setStackInSlot(i, stack.isEmpty() ? ItemStack.EMPTY : stack);

                    PacketDistributor.sendToPlayer(player,
                            new SyncKeyItemSlotPayload(i, handler.getStackInSlot(i).copy()));
                }
                // Returning here means only one totem is used per lethal hit, even when several
                // slots hold totems.
                return; // one totem per lethal hit
            }
        }
    }

    /**
     * Besides the vanilla totem, this matches any item whose lowercased description ID contains
     * "totem".
     */
    private static boolean isTotemItem(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (stack.is(Items.TOTEM_OF_UNDYING)) return true;

        return stack.getItem().getDescriptionId().toLowerCase().contains("totem");
    }

    /**
     * Sync all key-item pouch slots.
     */
    public static void syncAllSlots(ServerPlayer player) {
        // Each slot is copied into a list ordered by slot index, so the payload does not share the
        // handler's live stacks.
        KeyItemHandler handler = ModAttachments.getKeyItems(player);
        List<ItemStack> list = new ArrayList<>();
        for (int i = 0; i < handler.getSlots(); i++) {
            list.add(handler.getStackInSlot(i).copy());
        }
        PacketDistributor.sendToPlayer(player, new SyncAllKeyItemsPayload(list));
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Gives the client the full pouch contents when the player joins.
            syncAllSlots(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Any session is stopped before the resync, so the client receives the pouch as it
            // stands after the stop.
            KeyItemExecutor.stopUse(player);
            syncAllSlots(player);
        }
    }

    @SubscribeEvent
    public static void onPlayerChangeDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Same as on respawn: stop the session, then send every slot.
            KeyItemExecutor.stopUse(player);
            syncAllSlots(player);
        }
    }

    @SubscribeEvent
    public static void onTeleport(EntityTeleportEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Unlike the stop handlers above, this only requests a stop; the actual stop runs in
            // runPendingStop on the player's next post-tick.
            KeyItemExecutor.requestStop(player);
        }
    }

    // Close container or inventory: stop using
    @SubscribeEvent
    public static void onContainerClose(PlayerContainerEvent.Close event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Closing a container without an active session changes nothing and sends no sync.
            if (KeyItemExecutor.ACTIVE_SESSIONS.containsKey(player.getUUID())) {
                KeyItemExecutor.stopUse(player);
                syncAllSlots(player);
            }
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // No sync is sent, because the player is leaving.
            KeyItemExecutor.stopUse(player);
        }
    }

    // Tossing during an active session is cancelled, the item put back and the client inventory resynced, so no ghost copy is created.
    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            if (KeyItemExecutor.ACTIVE_SESSIONS.containsKey(player.getUUID())) {
                // The toss is cancelled only while a session is active; outside a session the toss
                // goes ahead.
                event.setCanceled(true);
                // The tossed stack has already left the inventory, so it goes back, into the held
                // slot when that is empty.
                ItemStack tossed = event.getEntity().getItem();
                // The stack goes back into the selected hotbar slot when that slot is empty;
                // otherwise Inventory.add places it elsewhere.
                if (player.getInventory().getSelected().isEmpty()) {
                    player.getInventory().setItem(player.getInventory().selected, tossed);
                } else {
                    player.getInventory().add(tossed);
                }
                // Pushes the restored inventory to the client.
                player.containerMenu.broadcastChanges();
            }
        }
    }

    @SubscribeEvent
    public static void onShieldBlock(LivingShieldBlockEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // In an infinite session, a shield block resets the main-hand item's damage to the
            // value recorded when the session began.
            KeyItemExecutor.ActiveSession session = KeyItemExecutor.ACTIVE_SESSIONS.get(player.getUUID());
            if (session != null && session.isInfinite()) {
                player.getMainHandItem().setDamageValue(session.initialKeyItem().getDamageValue());
            }
        }
    }

    @SubscribeEvent
    public static void onItemUseTick(LivingEntityUseItemEvent.Tick event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            KeyItemExecutor.ActiveSession session = KeyItemExecutor.ACTIVE_SESSIONS.get(player.getUUID());

            // Repeats the same reset on each use tick, but only for damageable main-hand items.
            if (session != null && session.isInfinite() && player.getMainHandItem().isDamageableItem()) {
                player.getMainHandItem().setDamageValue(session.initialKeyItem().getDamageValue());
            }
        }
    }

    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        // Finishing an item use only requests a stop, which onPlayerTick carries out.
        if (event.getEntity() instanceof ServerPlayer player) KeyItemExecutor.requestStop(player);
    }

    @SubscribeEvent
    public static void onItemUseStop(LivingEntityUseItemEvent.Stop event) {
        // Releasing an item early is handled the same way as finishing it.
        if (event.getEntity() instanceof ServerPlayer player) KeyItemExecutor.requestStop(player);
    }

}
