/*
 * Drives pouch hotkeys through the key mappings and host ticks, or through KeyItemExecutor
 * directly, and then checks both the server player and the client player. Each test joins holding
 * a stick, with the given pouch slots filled. While a use is in progress the pouch item is in the
 * main hand, and assertHandBackAndNoSession checks afterwards that the stick is back on both sides
 * and that ACTIVE_SESSIONS is empty. The config lists are static and shared, so the AfterEach
 * restores the allowed list captured at class load and clears the infinite list.
 */
package com.raltavex.keyitems;

import static com.raltavex.keyitems.TestHost.pouch;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltavex.keyitems.client.ModKeyMappings;
import com.raltavex.keyitems.config.KeyItemsConfig;
import com.raltavex.keyitems.inventory.KeyItemExecutor;
import com.raltavex.keyitems.registry.ModAttachments;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** J6 to J10: held uses, block and entity targets, menus, infinite items and pouch ammo. */
class HotkeyUseTest {
    /**
     * This is read at class initialisation, before any test changes it, so resetConfig can put it
     * back.
     */
    private static final List<? extends String> DEFAULT_ALLOWED = KeyItemsConfig.ALLOWED_ITEMS.get();
    private TestHost host;

    /** Joins holding a stick, with these pouch slots; stone and the crossbow are allowed too. */
    private void join(ItemStack... pouch) {
        // The stick fills the selected hotbar slot so its return can be checked, and pouch[i] goes
        // to pouch index i.
        host = TestHost.join(player -> {
            player.getInventory().setItem(player.getInventory().selected, new ItemStack(Items.STICK));
            for (int i = 0; i < pouch.length; i++) ModAttachments.getKeyItems(player).setStackInSlot(i, pouch[i]);
        });
        // The bare paths are matched against vanilla item ids.
        KeyItemsConfig.ALLOWED_ITEMS.set(List.of("stone", "crossbow", "bow", "arrow", "shield", "ender_pearl"));
    }

    private void assertHandBackAndNoSession() {
        assertTrue(host.player.getMainHandItem().is(Items.STICK));
        assertTrue(host.client().getMainHandItem().is(Items.STICK));
        // ACTIVE_SESSIONS is static and shared by every player, so an empty set means no use is
        // still in progress anywhere.
        assertTrue(KeyItemExecutor.ACTIVE_SESSIONS.isEmpty());
    }

    @AfterEach
    void resetConfig() {
        KeyItemsConfig.ALLOWED_ITEMS.set(DEFAULT_ALLOWED);
        KeyItemsConfig.INFINITE_ITEMS.set(List.of());
    }

    @Test
    void heldBowShootsPouchArrowsOnRelease() {
        join(ItemStack.EMPTY, new ItemStack(Items.BOW), new ItemStack(Items.ARROW, 5));
        // Holding the key for pouch index 1 for 20 ticks draws the bow, and releasing it fires
        // once: the arrows go from 5 to 4 and the bow takes 1 damage, on both sides.
        ModKeyMappings.KEY_ITEM_SLOTS[1].setDown(true);
        host.ticks(20);
        assertTrue(host.player.isUsingItem());
        ModKeyMappings.KEY_ITEM_SLOTS[1].setDown(false);
        host.ticks(1);

        for (Player side : new Player[] {host.player, host.client()}) {
            assertEquals(4, pouch(side, 2).getCount());
            assertEquals(1, pouch(side, 1).getDamageValue());
        }
        assertHandBackAndNoSession();
    }

    @Test
    void anotherSlotKeyDuringAHoldEndsTheHoldFirst() {
        join(new ItemStack(Items.ENDER_PEARL, 16), new ItemStack(Items.BOW), new ItemStack(Items.ARROW, 5));
        ModKeyMappings.KEY_ITEM_SLOTS[1].setDown(true);
        host.ticks(5);
        // Tapping another slot key during the hold ends the bow hold first, so the bow fires
        // (arrows 5 to 4), and then the pearl is thrown (16 to 15).
        host.press(0, 1);
        ModKeyMappings.KEY_ITEM_SLOTS[1].setDown(false);
        host.ticks(1);

        assertEquals(15, pouch(host.player, 0).getCount());
        assertEquals(4, pouch(host.player, 2).getCount());
        assertHandBackAndNoSession();
    }

    @Test
    void bowWithoutArrowsStartsNoSessionAndArrowsInTheInventoryComeFirst() {
        join(ItemStack.EMPTY, new ItemStack(Items.BOW));
        // With no arrows anywhere the bow starts no use and no session.
        ModKeyMappings.KEY_ITEM_SLOTS[1].setDown(true);
        host.ticks(1);
        assertFalse(host.player.isUsingItem());
        assertTrue(KeyItemExecutor.ACTIVE_SESSIONS.isEmpty());
        ModKeyMappings.KEY_ITEM_SLOTS[1].setDown(false);
        host.ticks(1);

        // Arrows in inventory slot 20 are spent before pouch arrows: the inventory stack goes from
        // 3 to 2 and the pouch keeps its 5; startUse and releaseUse skip the key mappings.
        host.player.getInventory().setItem(20, new ItemStack(Items.ARROW, 3));
        ModAttachments.getKeyItems(host.player).setStackInSlot(2, new ItemStack(Items.ARROW, 5));
        KeyItemExecutor.startUse(host.player, 1);
        KeyItemExecutor.releaseUse(host.player);
        assertEquals(2, host.player.getInventory().getItem(20).getCount());
        assertEquals(5, pouch(host.player, 2).getCount());
    }

    @Test
    void stoneIsPlacedOnTheFaceTowardThePlayer() {
        join(new ItemStack(Items.STONE, 10));
        Level level = host.player.level();
        level.setBlock(new BlockPos(0, 1, 3), Blocks.STONE.defaultBlockState(), 3);

        host.press(0, 1);

        // The new stone appears at z 2, one block nearer than the target block at z 3, and takes
        // one stone from the pouch (10 to 9).
        assertFalse(level.getBlockState(new BlockPos(0, 1, 2)).isAir());
        assertEquals(9, pouch(host.player, 0).getCount());
        // level.sounds holds exactly one sound, the stone place sound.
        assertEquals(List.of(SoundEvents.STONE_PLACE), level.sounds);
        assertHandBackAndNoSession();
    }

    @Test
    void anEntityInReachIsUsedInsteadOfTheBlockBehindIt() {
        join(new ItemStack(Items.STONE, 10));
        Level level = host.player.level();
        level.setBlock(new BlockPos(0, 1, 3), Blocks.STONE.defaultBlockState(), 3);
        List<Player> interactions = new ArrayList<>();
        // This anonymous entity is pickable and records each player that interacts with it.
        Entity target = new Entity(level) {
            @Override
            public boolean isPickable() {
                return true;
            }

            @Override
            public InteractionResult interact(Player player, InteractionHand hand) {
                interactions.add(player);
                return InteractionResult.SUCCESS;
            }
        };
        // Placed at z 2, the entity stands in front of the block at z 3; it gets the interaction,
        // no block is placed and the stone count stays at 10.
        target.setPos(0, 0, 2);
        level.addFreshEntity(target);

        host.press(0, 1);

        assertEquals(List.of(host.player), interactions);
        assertTrue(level.getBlockState(new BlockPos(0, 1, 2)).isAir());
        assertEquals(10, pouch(host.player, 0).getCount());
    }

    /** Another mod's item whose use opens a menu on the server. */
    private static final class BagMenu extends AbstractContainerMenu {
        private static final MenuType<BagMenu> TYPE = new MenuType<>((id, inventory, data) -> new BagMenu(id));

        private BagMenu(int containerId) {
            super(TYPE, containerId);
        }

        @Override
        public ItemStack quickMoveStack(Player player, int index) {
            return ItemStack.EMPTY;
        }

        @Override
        public boolean stillValid(Player player) {
            return true;
        }
    }

    @Test
    void aMenuOpenedByTheUseKeepsTheSessionUntilItCloses() {
        Item bag = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("testmod", "bag"), new Item(new Item.Properties()) {
            @Override
            public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
                if (player instanceof ServerPlayer serverPlayer) {
                    // Only the server side opens the menu.
                    serverPlayer.openMenu(new SimpleMenuProvider((id, inventory, opener) -> new BagMenu(id), Component.literal("Bag")));
                }
                return InteractionResultHolder.sidedSuccess(player.getItemInHand(hand), level.isClientSide());
            }
        });
        join(new ItemStack(bag));
        KeyItemsConfig.ALLOWED_ITEMS.set(List.of("testmod:bag"));

        host.press(0, 1);
        // While the menu is open the session holds: the bag stays in the hand instead of the
        // stick.
        assertInstanceOf(BagMenu.class, host.player.containerMenu);
        assertTrue(host.player.getMainHandItem().is(bag));

        // Closing the menu ends the session and returns the bag to pouch index 0.
        host.player.closeContainer();
        assertTrue(pouch(host.player, 0).is(bag));
        assertHandBackAndNoSession();

        // An infinite bag moved out of the hand while its menu is open is not kept twice.
        KeyItemsConfig.INFINITE_ITEMS.set(List.of("testmod:bag"));
        host.press(0, 1);
        // The infinite bag is moved from the hand to inventory slot 9 while its menu is open;
        // after closing, the pouch has the bag and slot 9 is empty, so only one copy exists.
        host.player.getInventory().setItem(9, host.player.getMainHandItem());
        host.player.getInventory().setItem(host.player.getInventory().selected, ItemStack.EMPTY);
        host.player.closeContainer();
        assertTrue(pouch(host.player, 0).is(bag));
        assertTrue(host.player.getInventory().getItem(9).isEmpty());
        assertHandBackAndNoSession();
    }

    @Test
    void infiniteItemsLoseNothing() {
        join(new ItemStack(Items.SHIELD), new ItemStack(Items.ENDER_PEARL, 16), new ItemStack(Items.BOW), new ItemStack(Items.ARROW, 5));
        // The infinite list is set after the join and covers the shield, pearls and arrows but not
        // the bow.
        KeyItemsConfig.INFINITE_ITEMS.set(List.of("minecraft:shield", "minecraft:ender_pearl", "minecraft:arrow"));
        ModKeyMappings.KEY_ITEM_SLOTS[0].setDown(true);
        host.ticks(1);
        // The shield is in use when the hit lands, and its damage value stays at 0.
        host.player.hurt(new DamageSource(DamageTypes.GENERIC), 5);
        host.ticks(9);
        assertEquals(0, host.player.getMainHandItem().getDamageValue());
        ModKeyMappings.KEY_ITEM_SLOTS[0].setDown(false);
        host.ticks(1);
        host.press(1, 1);
        host.press(2, 20);

        assertEquals(0, pouch(host.player, 0).getDamageValue());
        assertEquals(20.0F, host.player.getHealth());
        // The thrown pearl leaves the client's count at 16.
        assertEquals(16, pouch(host.client(), 1).getCount());
        // The bow still uses an arrow when fired, but infinite arrows keep the count at 5.
        assertEquals(5, pouch(host.player, 3).getCount());
    }

    @Test
    void crossbowChargesFromTheFirstPouchArrowsThenFiresAsASingleUse() {
        // The crossbow is at index 0, with 3 arrows at index 2 and 8 at index 3.
        join(new ItemStack(Items.CROSSBOW), ItemStack.EMPTY, new ItemStack(Items.ARROW, 3), new ItemStack(Items.ARROW, 8));

        host.press(0, 30);
        assertTrue(CrossbowItem.isCharged(pouch(host.player, 0)));
        // Charging takes one arrow from the first arrow stack in the pouch (3 to 2) and leaves
        // index 3 untouched.
        assertEquals(2, pouch(host.player, 2).getCount());
        assertEquals(8, pouch(host.player, 3).getCount());

        // A charged crossbow fires as soon as the use starts, leaving it uncharged and opening no
        // session.
        KeyItemExecutor.startUse(host.player, 0);
        assertFalse(CrossbowItem.isCharged(pouch(host.player, 0)));
        assertHandBackAndNoSession();
    }
}
