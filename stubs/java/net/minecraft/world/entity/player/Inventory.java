// Stand-in for Minecraft's Inventory (host API, not served here): 36 main slots (hotbar 0-8), armour 36-39, offhand 40.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Slots sit in one flat list of 41. Unlike Minecraft, add checks main slots 0-35 in index order
 * and not the selected or offhand slots first.
 */
public class Inventory implements Container {
    public final Player player;
    public int selected;
    private final NonNullList<ItemStack> slots = NonNullList.withSize(41, ItemStack.EMPTY);

    public Inventory(Player player) {
        this.player = player;
    }

    @Override
    public int getContainerSize() {
        return slots.size();
    }

    @Override
    public ItemStack getItem(int slot) {
        return slots.get(slot);
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        slots.set(slot, stack);
    }

    public ItemStack getSelected() {
        return getItem(selected);
    }

    /** Tops up matching main stacks, then fills empty main slots; the stack shrinks by what fits. */
    public boolean add(ItemStack stack) {
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int i = 0; i < 36 && !stack.isEmpty(); i++) {
                ItemStack slot = getItem(i);
                if (pass == 0 && !slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                    int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                    slot.grow(moved);
                    stack.shrink(moved);
                } else if (pass == 1 && slot.isEmpty()) {
                    // The whole stack goes into one empty slot, even beyond its maximum stack
                    // size.
                    setItem(i, stack.copy());
                    stack.setCount(0);
                }
            }
        }
        return stack.isEmpty();
    }
}
