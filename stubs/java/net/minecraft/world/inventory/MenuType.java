// Stand-in for Minecraft's MenuType (host API, not served here): makes the client's copy of a menu.
package net.minecraft.world.inventory;

import io.netty.buffer.Unpooled;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) {
        this.factory = factory;
    }

    /** The client side of an open: the factory gets an empty extra buffer. */
    public T create(int containerId, Inventory inventory) {
        return factory.create(containerId, inventory, new RegistryFriendlyByteBuf(Unpooled.buffer()));
    }
}
