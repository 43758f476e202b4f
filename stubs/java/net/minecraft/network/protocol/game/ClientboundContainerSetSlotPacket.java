// Stand-in for Minecraft's ClientboundContainerSetSlotPacket (host API, not served here): sets one slot of a client menu.
package net.minecraft.network.protocol.game;

import net.minecraft.world.item.ItemStack;

public record ClientboundContainerSetSlotPacket(int containerId, int stateId, int slot, ItemStack itemStack) {
}
