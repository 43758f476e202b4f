package com.raltavex.keyitems.gui;

import com.raltavex.keyitems.inventory.KeyItemHandler;
import com.raltavex.keyitems.registry.ModAttachments;
import com.raltavex.keyitems.registry.ModMenus;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.SlotItemHandler;

/**
 * The pouch menu: the 27 key item slots in three chest rows, then the player inventory and hotbar,
 * laid out as KeyItemScreen draws them.
 */
public class KeyItemMenu extends AbstractContainerMenu {

    public KeyItemMenu(int containerId, Inventory playerInventory, KeyItemHandler handler) {
        super(ModMenus.KEY_ITEMS_MENU.get(), containerId);

        // SlotItemHandler only accepts what the handler's isItemValid allows.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new SlotItemHandler(handler, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 85 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 143));
        }
    }

    /**
     * Client side, through IMenuTypeExtension.create: the pouch the server last synced to this
     * player. The extra buffer carries nothing.
     */
    public KeyItemMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf extraData) {
        this(containerId, playerInventory, ModAttachments.getKeyItems(playerInventory.player));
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
