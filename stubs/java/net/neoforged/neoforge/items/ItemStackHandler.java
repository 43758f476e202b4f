// Stand-in for NeoForge's ItemStackHandler (host API, not served here): a fixed number of item slots.
package net.neoforged.neoforge.items;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.util.INBTSerializable;

public class ItemStackHandler implements INBTSerializable<NonNullList<ItemStack>> {
    protected NonNullList<ItemStack> stacks;

    public ItemStackHandler(int size) {
        stacks = NonNullList.withSize(size, ItemStack.EMPTY);
    }

    public int getSlots() {
        return stacks.size();
    }

    public ItemStack getStackInSlot(int slot) {
        return stacks.get(slot);
    }

    public void setStackInSlot(int slot, ItemStack stack) {
        stacks.set(slot, stack);
    }

    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    public int getSlotLimit(int slot) {
        return 99;
    }

    /**
     * The save here is a list of stack copies, where NeoForge writes a CompoundTag with the slot
     * count and each filled slot.
     */
    @Override
    public NonNullList<ItemStack> serializeNBT() {
        NonNullList<ItemStack> saved = NonNullList.create();
        for (ItemStack stack : stacks) saved.add(stack.copy());
        return saved;
    }

    @Override
    public void deserializeNBT(NonNullList<ItemStack> saved) {
        for (int i = 0; i < saved.size() && i < stacks.size(); i++) stacks.set(i, saved.get(i).copy());
    }
}
