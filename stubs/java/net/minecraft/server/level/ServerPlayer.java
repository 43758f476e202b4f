// Stand-in for Minecraft's ServerPlayer (host API, not served here): the server's player, its menus and connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.OptionalInt;

import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerSynchronizer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerContainerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
    private final ContainerSynchronizer synchronizer = (menu, slot, stack) ->
            connection.send(new ClientboundContainerSetSlotPacket(menu.containerId, menu.getStateId(), slot, stack));
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, Level level, GameProfile gameProfile) {
        super(level, gameProfile);
        this.server = server;
        inventoryMenu.setSynchronizer(synchronizer);
    }

    /** The player's tick, then the open menu's changed slots go to the client. */
    @Override
    public void tick() {
        super.tick();
        containerMenu.broadcastChanges();
    }

    /** Opens the provider's menu here and its screen on the client. */
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != inventoryMenu) closeContainer();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        menu.setSynchronizer(synchronizer);
        containerMenu = menu;
        connection.openScreen(menu, provider.getDisplayName());
        menu.broadcastChanges();
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        connection.closeScreen();
        doCloseContainer();
    }

    /** The server side of a close: PlayerContainerEvent.Close, then back to the inventory menu. */
    public void doCloseContainer() {
        NeoForge.EVENT_BUS.post(new PlayerContainerEvent.Close(this, containerMenu));
        containerMenu = inventoryMenu;
    }
}
