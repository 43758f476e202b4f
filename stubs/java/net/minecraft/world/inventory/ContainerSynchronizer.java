// Stand-in for Minecraft's ContainerSynchronizer (host API, not served here): sends changed menu slots to a client.
package net.minecraft.world.inventory;

import net.minecraft.world.item.ItemStack;

public interface ContainerSynchronizer {
    void sendSlotChange(AbstractContainerMenu menu, int slot, ItemStack stack);
}
