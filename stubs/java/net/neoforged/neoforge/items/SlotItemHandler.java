// Stand-in for NeoForge's SlotItemHandler (host API, not served here): a menu slot over an item handler slot.
package net.neoforged.neoforge.items;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Unlike NeoForge, stack limits aren't overridden here, so the handler's getSlotLimit goes unused.
 */
public class SlotItemHandler extends Slot {
    private final ItemStackHandler itemHandler;
    private final int slot;

    public SlotItemHandler(ItemStackHandler itemHandler, int slot, int x, int y) {
        super(new SimpleContainer(0), slot, x, y);
        this.itemHandler = itemHandler;
        this.slot = slot;
    }

    @Override
    public ItemStack getItem() {
        return itemHandler.getStackInSlot(slot);
    }

    @Override
    public void set(ItemStack stack) {
        itemHandler.setStackInSlot(slot, stack);
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return !stack.isEmpty() && itemHandler.isItemValid(slot, stack);
    }
}
