// Stand-in for the Curios API's IDynamicStackHandler (outside code, not served here): resizable stacks with previous stacks.
package top.theillusivec4.curios.api.type.inventory;

import net.minecraft.world.item.ItemStack;

public interface IDynamicStackHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);

    void setStackInSlot(int slot, ItemStack stack);

    ItemStack getPreviousStackInSlot(int slot);

    void setPreviousStackInSlot(int slot, ItemStack stack);
}
