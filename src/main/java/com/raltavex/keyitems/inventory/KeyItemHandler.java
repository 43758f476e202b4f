/*
 * Item storage of 27 slots by default, or a given size. Each slot holds up to 64 and accepts only
 * stacks that KeyItemFilter.isAllowed approves.
 */
package com.raltavex.keyitems.inventory;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

public class KeyItemHandler extends ItemStackHandler {
    public static final int SLOT_COUNT = 27;

    public KeyItemHandler() {
        super(SLOT_COUNT);
    }

    public KeyItemHandler(int size) {
        super(size);
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return KeyItemFilter.isAllowed(stack);
    }

    @Override
    public int getSlotLimit(int slot) {
        return 64;
    }
}
