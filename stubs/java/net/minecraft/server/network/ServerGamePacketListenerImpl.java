// Stand-in for Minecraft's ServerGamePacketListenerImpl (host API, not served here): a player's connection to its client.
package net.minecraft.server.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    /** The client's player of this connection, or null when that client is gone. */
    private LocalPlayer client() {
        LocalPlayer client = Minecraft.getInstance().player;
        return client != null && client.getUUID().equals(player.getUUID()) ? client : null;
    }

    /** Sets the slot in the client's menu of that container id. */
    public void send(ClientboundContainerSetSlotPacket packet) {
        LocalPlayer client = client();
        if (client == null) return;
        AbstractContainerMenu menu = packet.containerId() == client.containerMenu.containerId ? client.containerMenu : client.inventoryMenu;
        if (menu.containerId == packet.containerId() && packet.slot() < menu.slots.size()) {
            menu.slots.get(packet.slot()).set(packet.itemStack());
        }
    }

    public void openScreen(AbstractContainerMenu menu, Component title) {
        if (client() != null) MenuScreens.create(menu.getType(), Minecraft.getInstance(), menu.containerId, title);
    }

    public void closeScreen() {
        LocalPlayer client = client();
        if (client == null) return;
        Minecraft.getInstance().setScreen(null);
        client.containerMenu = client.inventoryMenu;
    }
}
