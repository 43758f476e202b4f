/*
 * Mirrors curio items held in a separate key-item handler into extra slots appended to each
 * player's Curios categories, so that their equip, tick and attribute effects apply. Each tick,
 * tick compares the handler's stacks with a per-player tracker's saved copies. On any difference
 * it unequips the old stacks, strips added attribute modifiers on the server, shrinks categories
 * back to their recorded base sizes, then grows one slot per curio item and equips it there. While
 * a Curios menu is open the added slots are shrunk away and tick returns early, and closing the
 * menu forces a rebuild. The render hooks empty the allocated slots around model drawing, and
 * clearAll undoes a player's allocations and modifiers.
 */
package com.raltavex.keyitems.compat;

import com.google.common.collect.Multimap;
import com.raltavex.keyitems.KeyItemsMod;
import com.raltavex.keyitems.inventory.KeyItemHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurio;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public class CuriosInternalHandler {

    /**
     * Category identifier and index within that category's stack handler given to one key slot.
     */
    private record AllocatedSlot(String identifier, int slotIndex) {}
    /**
     * Attribute plus the unique modifier id added to it, so removeModifiersForSlot can remove
     * exactly what was applied.
     */
    private record AppliedModifier(Holder<Attribute> attribute, ResourceLocation id) {}

    /**
     * Per-player state, with one instance per side for each player UUID.
     */
    private static class PlayerCurioTracker {
        /**
         * Copies of the key-item stacks at the last rebuild, indexed by key slot; tick compares
         * against them and onRenderPlayerPost restores from them. The constructor fills them with
         * EMPTY so no entry is ever null.
         */
        final ItemStack[] lastStacks = new ItemStack[KeyItemHandler.SLOT_COUNT];
        /**
         * Keyed by key-slot index; a key slot is absent when it holds no curio item or no category
         * could be resolved.
         */
        final Map<Integer, AllocatedSlot> allocatedSlots = new HashMap<>();
        /**
         * Keyed by key-slot index and filled only on the server side.
         */
        final Map<Integer, List<AppliedModifier>> activeModifiers = new HashMap<>();
        /**
         * Category size without this tracker's own allocations; shrinkAllToDefault shrinks each
         * category back down to it.
         */
        final Map<String, Integer> baseSizes = new HashMap<>();
        boolean isCuriosMenuOpen = false;
        /**
         * True only between a render pre that emptied slots and the matching post, so post never
         * refills slots that pre did not empty.
         */
        boolean isRenderingModel = false;
        boolean needsRebuild = false;

        PlayerCurioTracker() {
            for (int i = 0; i < KeyItemHandler.SLOT_COUNT; i++) {
                lastStacks[i] = ItemStack.EMPTY;
            }
        }
    }

    /**
     * Entries are created on a player's first tick and removed only by clearAll. The client and
     * the integrated server each keep their own, so one side's tracking never hides the other's.
     */
    private static final Map<UUID, PlayerCurioTracker> TRACKERS = new ConcurrentHashMap<>();
    private static final Map<UUID, PlayerCurioTracker> CLIENT_TRACKERS = new ConcurrentHashMap<>();
    /**
     * Static and shared by all players and both sides, so the category list is logged once per
     * process.
     */
    private static boolean loggedNativeSlots = false;

    private static Map<UUID, PlayerCurioTracker> trackers(Player player) {
        return player.level().isClientSide() ? CLIENT_TRACKERS : TRACKERS;
    }

    /**
     * Matches on the menu's runtime class name, ignoring case; any class whose fully qualified
     * name, package included, contains "curio" counts.
     */
    public static boolean isCuriosMenu(AbstractContainerMenu menu) {
        if (menu == null) return false;
        String name = menu.getClass().getName().toLowerCase();
        return name.contains("curio");
    }

    /**
     * Three checks in order: a curio capability, any slot assignment from Curios, then membership
     * in one of the listed curios item tags. Exceptions from the first two are swallowed so the
     * tag check still runs; for example, an item tagged curios:ring with neither of the first two
     * returns true.
     */
    public static boolean isCurioItem(ItemStack stack, Player player) {
        if (stack.isEmpty()) return false;
        try {
            if (CuriosApi.getCurio(stack).isPresent()) return true;
        } catch (Exception ignored) {}
        try {
            Map<String, ?> slots = CuriosApi.getItemStackSlots(stack, player);
            if (slots != null && !slots.isEmpty()) return true;
        } catch (Exception ignored) {}

        String[] tags = {"feet", "necklace", "head", "hands", "belt", "charm", "body", "back", "ring", "curio"};
        for (String tag : tags) {
            if (stack.is(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", tag)))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only when a tracker exists and the flag is not yet set, so repeated calls shrink once.
     * Shrinking discards the stacks in the added slots, but lastStacks still holds copies for the
     * later rebuild.
     */
    public static void onCuriosMenuOpen(Player player) {
        if (player == null) return;
        PlayerCurioTracker tracker = trackers(player).get(player.getUUID());
        if (tracker != null && !tracker.isCuriosMenuOpen) {
            tracker.isCuriosMenuOpen = true;
            CuriosApi.getCuriosInventory(player).ifPresent(curiosInventory ->
                CuriosInternalHandler.shrinkAllToDefault(curiosInventory, tracker));
        }
    }

    /**
     * Has no effect unless the open flag is set, so a close without a matching open does not
     * schedule a rebuild.
     */
    public static void onCuriosMenuClose(Player player) {
        if (player == null) return;
        PlayerCurioTracker tracker = trackers(player).get(player.getUUID());
        if (tracker != null && tracker.isCuriosMenuOpen) {
            tracker.isCuriosMenuOpen = false;
            // The next tick rebuilds, unequipping the last stacks before equipping them again.
            tracker.needsRebuild = true;
        }
    }

    /**
     * Empties every allocated slot so anything reading those slots while the model renders sees
     * them empty. The bounds check skips indices that no longer exist after a menu shrink.
     */
    public static void onRenderPlayerPre(Player player) {
        if (player == null) return;
        PlayerCurioTracker tracker = trackers(player).get(player.getUUID());
        // With no allocations the rendering flag stays false, so the matching post call does
        // nothing.
        if (tracker == null || tracker.allocatedSlots.isEmpty()) return;

        tracker.isRenderingModel = true;
        CuriosApi.getCuriosInventory(player).ifPresent(curiosInventory -> {
            for (AllocatedSlot alloc : tracker.allocatedSlots.values()) {
                ICurioStacksHandler handler = curiosInventory.getCurios().get(alloc.identifier());
                if (handler != null && alloc.slotIndex() < handler.getStacks().getSlots()) {
                    handler.getStacks().setStackInSlot(alloc.slotIndex(), ItemStack.EMPTY);
                }
            }
        });
    }

    /**
     * Refills each allocated slot with a copy of the saved key stack. Key slots whose saved stack
     * is empty are left empty.
     */
    public static void onRenderPlayerPost(Player player) {
        if (player == null) return;
        PlayerCurioTracker tracker = trackers(player).get(player.getUUID());
        if (tracker == null || !tracker.isRenderingModel) return;

        tracker.isRenderingModel = false;
        CuriosApi.getCuriosInventory(player).ifPresent(curiosInventory -> {
            for (Map.Entry<Integer, AllocatedSlot> entry : tracker.allocatedSlots.entrySet()) {
                int keySlot = entry.getKey();
                AllocatedSlot alloc = entry.getValue();
                ItemStack stack = tracker.lastStacks[keySlot];
                if (!stack.isEmpty()) {
                    ICurioStacksHandler handler = curiosInventory.getCurios().get(alloc.identifier());
                    if (handler != null && alloc.slotIndex() < handler.getStacks().getSlots()) {
                        handler.getStacks().setStackInSlot(alloc.slotIndex(), stack.copy());
                    }
                }
            }
        });
    }

    /**
     * Per-tick driver, run on each side. The order is: record base sizes, handle the menu state,
     * detect changes, then either rebuild or reconcile, then tick each curio.
     */
    public static void tick(Player player, KeyItemHandler handler) {
        if (player == null || handler == null) return;

        Optional<ICuriosItemHandler> curiosInventoryOpt = CuriosApi.getCuriosInventory(player);
        if (curiosInventoryOpt.isEmpty()) return;
        ICuriosItemHandler curiosInventory = curiosInventoryOpt.get();
        Map<String, ICurioStacksHandler> curiosMap = curiosInventory.getCurios();

        if (!loggedNativeSlots) {
            KeyItemsMod.LOGGER.info("[KeyItems] Native Curios Categories found: {}", curiosMap.keySet());
            loggedNativeSlots = true;
        }

        // A tracker is created on the player's first tick, with all saved stacks empty.
        PlayerCurioTracker tracker = trackers(player).computeIfAbsent(player.getUUID(), u -> new PlayerCurioTracker());
        // A category's base size is its size less this tracker's own allocations, so slots another
        // source adds later count as native. It is kept while a curios menu has shrunk them away.
        if (!tracker.isCuriosMenuOpen) {
            // Example: ring has 3 slots and this tracker owns 1 of them, so its base size is 2.
            for (Map.Entry<String, ICurioStacksHandler> entry : curiosMap.entrySet()) {
                long own = tracker.allocatedSlots.values().stream().filter(a -> a.identifier().equals(entry.getKey())).count();
                tracker.baseSizes.put(entry.getKey(), entry.getValue().getStacks().getSlots() - (int) own);
            }
        }

        // The first tick that sees a Curios menu shrinks the categories and returns; later ticks
        // with the menu still open return without doing anything.
        boolean curioMenuOpen = isCuriosMenu(player.containerMenu);
        if (curioMenuOpen) {
            if (!tracker.isCuriosMenuOpen) {
                onCuriosMenuOpen(player);
                return;
            }
            return;
        } else if (tracker.isCuriosMenuOpen) {
            onCuriosMenuClose(player);
            // Execution continues here down to reconciliation
        }

        // Clamped so indexing lastStacks never exceeds its SLOT_COUNT length.
        int slotCount = Math.min(handler.getSlots(), KeyItemHandler.SLOT_COUNT);
        boolean isServer = !player.level().isClientSide();

        // A pending rebuild is consumed here. ItemStack.matches also compares count and
        // components, so changing only a stack's count triggers a full rebuild.
        boolean hasChanges = tracker.needsRebuild;
        tracker.needsRebuild = false;
        for (int i = 0; i < slotCount; i++) {
            if (!ItemStack.matches(handler.getStackInSlot(i), tracker.lastStacks[i])) {
                hasChanges = true;
                break;
            }
        }

        if (hasChanges) {
            // Modifiers are removed before the rebuild re-adds them, so each key slot's modifiers
            // are present once.
            if (isServer) {
                for (int i = 0; i < slotCount; i++) {
                    removeModifiersForSlot(player, tracker, i);
                }
            }

            for (int i = 0; i < slotCount; i++) {
                ItemStack oldStack = tracker.lastStacks[i];
                // The category passed to onUnequip is resolved again from the current category map
                // rather than taken from the allocation.
                if (!oldStack.isEmpty() && isCurioItem(oldStack, player)) {
                    String lastSlotId = resolveTargetSlot(oldStack, player, curiosMap);
                    if (lastSlotId != null) {
                        // Unequip uses the allocated index the item was equipped with. Without an
                        // allocation, the key-slot index stands in.
                        AllocatedSlot oldAlloc = tracker.allocatedSlots.get(i);
                        SlotContext oldContext = new SlotContext(lastSlotId, player, oldAlloc != null ? oldAlloc.slotIndex() : i, false, false);
                        CuriosApi.getCurio(oldStack).ifPresent(curio -> curio.onUnequip(oldContext, ItemStack.EMPTY));
                    }
                }
            }

            // Unallocate accessories from curios category sizes before rebuilding
            shrinkAllToDefault(curiosInventory, tracker);
            // Cleared only after the shrink, which depends on baseSizes rather than on these
            // entries.
            tracker.allocatedSlots.clear();

            for (int i = 0; i < slotCount; i++) {
                ItemStack currentStack = handler.getStackInSlot(i);
                // Every key slot's snapshot is refreshed, including empty and non-curio ones, so
                // the next comparison is against this tick.
                tracker.lastStacks[i] = currentStack.copy();

                if (!currentStack.isEmpty() && isCurioItem(currentStack, player)) {
                    String targetSlot = resolveTargetSlot(currentStack, player, curiosMap);
                    if (targetSlot != null) {
                        ICurioStacksHandler targetHandler = curiosMap.get(targetSlot);
                        if (targetHandler != null) {
                            // Expand inventory capacity dynamically
                            targetHandler.grow(1);
                            // The new slot is the last one. Example: ring has 2 slots, grow(1)
                            // makes 3, so index 2 is used; a second ring item in a later key slot
                            // then gets index 3.
                            int allocatedIndex = targetHandler.getStacks().getSlots() - 1;
                            targetHandler.getStacks().setStackInSlot(allocatedIndex, currentStack.copy());

                            tracker.allocatedSlots.put(i, new AllocatedSlot(targetSlot, allocatedIndex));

                            SlotContext newContext = new SlotContext(targetSlot, player, allocatedIndex, false, false);
                            Optional<ICurio> newCurioOpt = CuriosApi.getCurio(currentStack);
                            if (newCurioOpt.isPresent()) {
                                ICurio curio = newCurioOpt.get();
                                curio.onEquip(newContext, ItemStack.EMPTY);
                                // On the server both the curio-reported modifiers and the stack's
                                // own attribute-modifier component are applied, and both are
                                // recorded under this key slot.
                                if (isServer) {
                                    applyCurioAttributeModifiers(player, tracker, i, curio, newContext);
                                }
                            }
                            if (isServer) {
                                applyVanillaAttributeModifiers(player, tracker, i, currentStack);
                            }
                        }
                    }
                }
            }
        } else {
            // Reconcile changes within existing allocated slots
            for (int i = 0; i < slotCount; i++) {
                // With no changes, each allocated Curios slot whose stack no longer matches the
                // key-item stack is overwritten with a copy, so the key-item handler remains the
                // source of the contents.
                ItemStack currentStack = handler.getStackInSlot(i);
                if (!currentStack.isEmpty() && isCurioItem(currentStack, player)) {
                    AllocatedSlot alloc = tracker.allocatedSlots.get(i);
                    if (alloc != null) {
                        ICurioStacksHandler targetHandler = curiosMap.get(alloc.identifier());
                        if (targetHandler != null && alloc.slotIndex() < targetHandler.getStacks().getSlots()) {
                            ItemStack inCurios = targetHandler.getStacks().getStackInSlot(alloc.slotIndex());
                            if (!ItemStack.matches(currentStack, inCurios)) {
                                targetHandler.getStacks().setStackInSlot(alloc.slotIndex(), currentStack.copy());
                            }
                        }
                    }
                }
            }
        }

        // Standard Tick Loop
        for (int i = 0; i < slotCount; i++) {
            // Each curio item ticks every tick. Items without an allocation resolve a category and
            // use the key-slot index as the slot index.
            ItemStack currentStack = handler.getStackInSlot(i);
            if (!currentStack.isEmpty() && isCurioItem(currentStack, player)) {
                AllocatedSlot alloc = tracker.allocatedSlots.get(i);
                String slotId = alloc != null ? alloc.identifier() : resolveTargetSlot(currentStack, player, curiosMap);
                if (slotId != null) {
                    int slotIdx = alloc != null ? alloc.slotIndex() : i;
                    SlotContext tickContext = new SlotContext(slotId, player, slotIdx, false, false);
                    CuriosApi.getCurio(currentStack).ifPresent(curio -> curio.curioTick(tickContext));

                    if (isServer) {
                        handleMagnetAttraction(player, currentStack);
                    }
                }
            }
        }
    }

    /**
     * Categories missing from the current map are skipped, and ones at or below base size are left
     * alone. Example: base 2 and current 4 clears indices 2 and 3, then shrinks by 2.
     */
    private static void shrinkAllToDefault(ICuriosItemHandler curiosInventory, PlayerCurioTracker tracker) {
        for (Map.Entry<String, Integer> baseEntry : tracker.baseSizes.entrySet()) {
            String identifier = baseEntry.getKey();
            int baseSize = baseEntry.getValue();
            ICurioStacksHandler handler = curiosInventory.getCurios().get(identifier);
            if (handler == null) continue;

            IDynamicStackHandler dynamic = handler.getStacks();
            int currentSlots = dynamic.getSlots();
            int extra = currentSlots - baseSize;
            if (extra > 0) {
                // Clear the extra slots before shrinking back to the base size
                for (int s = baseSize; s < currentSlots; s++) {
                    dynamic.setStackInSlot(s, ItemStack.EMPTY);
                }
                handler.shrink(extra);
            }
        }
    }

    /**
     * Returns the first slot Curios assigns to the stack that exists in the map, in that map's
     * iteration order. Failing that, it returns the first listed curios tag the stack has whose
     * category exists, then "charm" if present, then any category. For a curio item it is null
     * only when the map is empty.
     */
    private static String resolveTargetSlot(ItemStack stack, Player player, Map<String, ICurioStacksHandler> available) {
        if (!isCurioItem(stack, player)) return null;
        try {
            Map<String, ?> slots = CuriosApi.getItemStackSlots(stack, player);
            if (slots != null && !slots.isEmpty()) {
                for (String slotKey : slots.keySet()) {
                    if (available.containsKey(slotKey)) return slotKey;
                }
            }
        } catch (Exception ignored) {}

        String[] tags = {"feet", "necklace", "head", "hands", "belt", "charm", "body", "back", "ring", "curio"};
        for (String tag : tags) {
            if (stack.is(TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("curios", tag)))) {
                if (available.containsKey(tag)) return tag;
            }
        }

        if (available.containsKey("charm")) return "charm";
        return available.keySet().stream().findFirst().orElse(null);
    }

    /**
     * Applies only when the item's description id, lowercased, contains "magnet". It reaches 8
     * blocks if that id also contains "advanced", otherwise 5, and the range is added to the
     * player's bounding box on every side.
     */
    private static void handleMagnetAttraction(Player player, ItemStack stack) {
        String name = stack.getItem().getDescriptionId().toLowerCase();
        if (name.contains("magnet")) {
            double range = name.contains("advanced") ? 8.0 : 5.0;
            AABB box = player.getBoundingBox().inflate(range);

            List<ItemEntity> items = player.level().getEntitiesOfClass(ItemEntity.class, box,
                    e -> e.isAlive() && !e.hasPickUpDelay());
            for (ItemEntity item : items) {
                // Adds a 0.35-long velocity toward the player on every tick, so the pull
                // accumulates while the entity stays in range. Items still under pickup delay are
                // not pulled.
                Vec3 pull = player.position().subtract(item.position()).normalize().scale(0.35);
                item.setDeltaMovement(item.getDeltaMovement().add(pull));
            }

            List<ExperienceOrb> orbs = player.level().getEntitiesOfClass(ExperienceOrb.class, box, Entity::isAlive);
            for (ExperienceOrb orb : orbs) {
                Vec3 pull = player.position().subtract(orb.position()).normalize().scale(0.35);
                orb.setDeltaMovement(orb.getDeltaMovement().add(pull));
            }
        }
    }

    // Applies the attribute modifiers reported by the ICurio as transient modifiers
    private static void applyCurioAttributeModifiers(Player player, PlayerCurioTracker tracker, int keySlot, ICurio curio, SlotContext context) {
        // For example, key slot 3 gives keyitems:slot_3.
        ResourceLocation baseModId = ResourceLocation.fromNamespaceAndPath("keyitems", "slot_" + keySlot);
        Multimap<Holder<Attribute>, AttributeModifier> modifiers = curio.getAttributeModifiers(context, baseModId);

        if (modifiers == null || modifiers.isEmpty()) return;

        List<AppliedModifier> applied = tracker.activeModifiers.computeIfAbsent(keySlot, k -> new ArrayList<>());
        int modIndex = 0;
        for (Map.Entry<Holder<Attribute>, AttributeModifier> entry : modifiers.entries()) {
            Holder<Attribute> attrHolder = entry.getKey();
            AttributeModifier mod = entry.getValue();
            AttributeInstance instance = player.getAttribute(attrHolder);

            if (instance != null) {
                // Example: key slot 3, second applied entry with id path "armor" gives
                // keyitems:curio_3_1_armor. The index advances only for attributes the player has.
                ResourceLocation uniqueId = ResourceLocation.fromNamespaceAndPath("keyitems", "curio_" + keySlot + "_" + modIndex + "_" + mod.id().getPath().replace(':', '_'));
                AttributeModifier uniqueMod = new AttributeModifier(uniqueId, mod.amount(), mod.operation());

                // Removing first means reapplying an id that is already present replaces it
                // instead of colliding.
                instance.removeModifier(uniqueId);
                instance.addTransientModifier(uniqueMod);
                applied.add(new AppliedModifier(attrHolder, uniqueId));
                modIndex++;
            }
        }
    }

    /**
     * Same scheme as the curio modifiers but with an item_ prefix, so ids from the two sources
     * never collide for the same key slot and index. Both append to the same list.
     */
    private static void applyVanillaAttributeModifiers(Player player, PlayerCurioTracker tracker, int keySlot, ItemStack stack) {
        ItemAttributeModifiers component = stack.get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (component == null || component.modifiers().isEmpty()) return;

        List<AppliedModifier> applied = tracker.activeModifiers.computeIfAbsent(keySlot, k -> new ArrayList<>());
        int modIndex = 0;
        for (ItemAttributeModifiers.Entry entry : component.modifiers()) {
            Holder<Attribute> attrHolder = entry.attribute();
            AttributeModifier mod = entry.modifier();
            AttributeInstance instance = player.getAttribute(attrHolder);

            if (instance != null) {
                ResourceLocation uniqueId = ResourceLocation.fromNamespaceAndPath("keyitems", "item_" + keySlot + "_" + modIndex + "_" + mod.id().getPath().replace(':', '_'));
                AttributeModifier uniqueMod = new AttributeModifier(uniqueId, mod.amount(), mod.operation());

                instance.removeModifier(uniqueId);
                instance.addTransientModifier(uniqueMod);
                applied.add(new AppliedModifier(attrHolder, uniqueId));
                modIndex++;
            }
        }
    }

    /**
     * Removes the slot's list from the tracker, then each recorded id from its attribute;
     * attributes the player lacks are skipped.
     */
    private static void removeModifiersForSlot(Player player, PlayerCurioTracker tracker, int slot) {
        List<AppliedModifier> applied = tracker.activeModifiers.remove(slot);
        if (applied != null) {
            for (AppliedModifier mod : applied) {
                AttributeInstance instance = player.getAttribute(mod.attribute());
                if (instance != null) {
                    instance.removeModifier(mod.id());
                }
            }
        }
    }

    /**
     * Removes the tracker from this side's map, shrinks the categories to their base sizes, and
     * removes the modifiers of every key slot. The next tick creates a fresh tracker whose empty
     * snapshots trigger a full rebuild.
     */
    public static void clearAll(Player player) {
        if (player == null) return;
        PlayerCurioTracker tracker = trackers(player).remove(player.getUUID());
        if (tracker != null) {
            Optional<ICuriosItemHandler> curiosInventoryOpt = CuriosApi.getCuriosInventory(player);
            if (curiosInventoryOpt.isPresent()) {
                shrinkAllToDefault(curiosInventoryOpt.get(), tracker);
            }
            for (int i = 0; i < KeyItemHandler.SLOT_COUNT; i++) {
                removeModifiersForSlot(player, tracker, i);
            }
        }
    }
}
