/*
 * Tests what happens to the pouch on death. Each test joins a player with 8 ender pearls at pouch
 * index 0, a bow at 1 and two totems at 2, then hurts or kills that player and checks health,
 * effects, drops, stats and the pouch on both sides. A static listener on LivingUseTotemEvent
 * cancels totem use while vetoTotems is true. The AfterEach resets that flag and the unbound
 * settings because both the listener and the config values outlive a single test instance.
 */
package com.raltavex.keyitems;

import static com.raltavex.keyitems.TestHost.pouch;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltavex.keyitems.config.KeyItemsConfig;
import com.raltavex.keyitems.registry.ModAttachments;

import java.util.List;
import java.util.Set;

import net.minecraft.advancements.CriteriaTriggers;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameRules;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingUseTotemEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J12 and J13: a totem in the pouch saves from death; unbound pouch items drop on death. */
class DeathTest {
    /**
     * This is static because the listener, registered once in the static block, reads it for every
     * instance.
     */
    private static boolean vetoTotems;

    static {
        // The listener is registered once per class load; setCanceled(false) leaves the event as
        // it was.
        NeoForge.EVENT_BUS.addListener(LivingUseTotemEvent.class, event -> event.setCanceled(vetoTotems));
    }

    private final TestHost host = TestHost.join(player -> {
        ModAttachments.getKeyItems(player).setStackInSlot(0, new ItemStack(Items.ENDER_PEARL, 8));
        ModAttachments.getKeyItems(player).setStackInSlot(1, new ItemStack(Items.BOW));
        ModAttachments.getKeyItems(player).setStackInSlot(2, new ItemStack(Items.TOTEM_OF_UNDYING, 2));
    });

    @AfterEach
    void reset() {
        vetoTotems = false;
        KeyItemsConfig.UNBOUND_ITEMS.set(List.of());
        KeyItemsConfig.UNBOUND_IGNORES_KEEP_INVENTORY.set(false);
    }

    private List<ItemEntity> drops() {
        // Any item entity within 5 blocks around the player's box counts as a drop.
        return host.player.level().getEntitiesOfClass(ItemEntity.class, host.player.getBoundingBox().inflate(5), e -> true);
    }

    @Test
    void aPouchTotemSavesFromALethalHit() {
        // 100 damage is more than full health, so only a totem from the pouch keeps the player
        // alive.
        host.player.hurt(new DamageSource(DamageTypes.GENERIC), 100);

        assertEquals(1.0F, host.player.getHealth());
        // The expected list is health 1 with regeneration for 900 ticks at amplifier 1, absorption
        // for 100 ticks at amplifier 1 and fire resistance for 800 ticks at amplifier 0, in that
        // order, and byte 35 is the only entity event sent.
        assertEquals(List.of(new MobEffectInstance(MobEffects.REGENERATION, 900, 1), new MobEffectInstance(MobEffects.ABSORPTION, 100, 1),
                new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 800, 0)), List.copyOf(host.player.getActiveEffects().values()));
        assertEquals(List.of((byte) 35), host.player.level().entityEvents);
        assertEquals(1, host.player.stats.get(Stats.ITEM_USED.get(Items.TOTEM_OF_UNDYING)));
        assertEquals(1, CriteriaTriggers.USED_TOTEM.triggered.get(host.player.getUUID()));
        // One of the two totems is used up, so the count goes from 2 to 1, and the client copy
        // already shows 1 with no tick.
        assertEquals(1, pouch(host.player, 2).getCount());
        assertEquals(1, pouch(host.client(), 2).getCount());
    }

    @Test
    void noTotemSavesFromDamageThatBypassesInvulnerabilityOrWhenVetoed() {
        // Damage that bypasses invulnerability kills the player even with two totems in the pouch.
        host.player.hurt(new DamageSource(DamageTypes.FELL_OUT_OF_WORLD), 100);
        assertFalse(host.player.isAlive());

        // respawn returns a new player object, so host.player is replaced and the calls that
        // follow act on the living player.
        host.player = host.server.respawn(host.player, false);
        vetoTotems = true;
        host.player.hurt(new DamageSource(DamageTypes.GENERIC), 100);
        assertFalse(host.player.isAlive());
        // A vetoed totem is not consumed, so both totems remain.
        assertEquals(2, pouch(host.player, 2).getCount());
    }

    @Test
    void infiniteTotemsAndItemsNamedTotemAlsoSave() {
        // The bare path matches the vanilla totem; an infinite totem saves the player and the
        // count stays at 2; the finally block clears the list for later tests.
        KeyItemsConfig.INFINITE_ITEMS.set(List.of("totem_of_undying"));
        try {
            host.player.hurt(new DamageSource(DamageTypes.GENERIC), 100);
        } finally {
            KeyItemsConfig.INFINITE_ITEMS.set(List.of());
        }
        assertTrue(host.player.isAlive());
        assertEquals(2, pouch(host.player, 2).getCount());

        // A plain registered item, testmod:lucky_totem, also saves the player, and since its count
        // is 1 the use leaves slot 2 empty.
        Item luckyTotem = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("testmod", "lucky_totem"), new Item(new Item.Properties()));
        ModAttachments.getKeyItems(host.player).setStackInSlot(2, new ItemStack(luckyTotem));
        host.player.hurt(new DamageSource(DamageTypes.GENERIC), 100);
        assertTrue(host.player.isAlive());
        assertTrue(pouch(host.player, 2).isEmpty());
    }

    @Test
    void unboundItemsDropAndTheRestOfThePouchGoesWithTheRespawnedPlayer() {
        KeyItemsConfig.UNBOUND_ITEMS.set(List.of("minecraft:ender_pearl"));
        // The totems are removed so that only the pearls and the bow are left to sort into dropped
        // and kept.
        ModAttachments.getKeyItems(host.player).setStackInSlot(2, ItemStack.EMPTY);
        host.player.die(new DamageSource(DamageTypes.GENERIC));

        List<ItemEntity> drops = drops();
        // Only the 8 unbound pearls drop, as one entity with a pick-up delay of 40, and the bow
        // does not drop.
        assertEquals(1, drops.size());
        assertEquals(8, drops.get(0).getItem().getCount());
        assertEquals(40, drops.get(0).getPickUpDelay());
        host.player = host.server.respawn(host.player, false);
        assertTrue(pouch(host.player, 0).isEmpty());
        assertTrue(pouch(host.player, 1).is(Items.BOW));
    }

    @Test
    void keepInventoryKeepsUnboundItemsUnlessConfiguredAndVanishingOnesNeverDrop() {
        KeyItemsConfig.UNBOUND_ITEMS.set(List.of("minecraft:ender_pearl"));
        ModAttachments.getKeyItems(host.player).setStackInSlot(2, ItemStack.EMPTY);
        // With keepInventory on and the ignore setting off, nothing drops and the pearls stay in
        // the pouch.
        host.player.level().getGameRules().set(GameRules.RULE_KEEPINVENTORY, true);
        host.player.die(new DamageSource(DamageTypes.GENERIC));
        assertTrue(drops().isEmpty());
        assertEquals(8, pouch(host.player, 0).getCount());

        // With the ignore setting on, the pearls would drop, but the curse of vanishing removes
        // them from the pouch without leaving any item entity.
        KeyItemsConfig.UNBOUND_IGNORES_KEEP_INVENTORY.set(true);
        pouch(host.player, 0).set(DataComponents.ENCHANTMENTS, Set.of(Enchantments.VANISHING_CURSE));
        host.player.die(new DamageSource(DamageTypes.GENERIC));
        assertTrue(drops().isEmpty());
        assertTrue(pouch(host.player, 0).isEmpty());
    }
}
