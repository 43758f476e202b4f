/*
 * An empty client-to-server request. On the server it stops any ongoing key item use for the
 * sender and then opens the key item menu over that player's attached key item handler.
 */
package com.raltavex.keyitems.network;

import com.raltavex.keyitems.gui.KeyItemMenu;

import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleMenuProvider;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record OpenInventoryPayload() implements CustomPacketPayload {
    public static final Type<OpenInventoryPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("keyitems", "open_inventory"));
    /**
     * The unit codec writes no bytes and decodes to this one shared instance.
     */
    public static final StreamCodec<io.netty.buffer.ByteBuf, OpenInventoryPayload> STREAM_CODEC = StreamCodec.unit(new OpenInventoryPayload());

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final OpenInventoryPayload data, final IPayloadContext context) {
        // Work is deferred to the server main thread so the player and menu are not touched from
        // the network thread.
        context.enqueueWork(() -> {
            net.minecraft.world.entity.player.Player serverPlayer = context.player();
            // A sender that is not a ServerPlayer gets no menu.
            if (serverPlayer instanceof net.minecraft.server.level.ServerPlayer player) {
                // 打开界面前先打断正在进行的关键物品使用
                com.raltavex.keyitems.inventory.KeyItemExecutor.stopUse(player);
                
                // 在服务端打开关键物品菜单
                player.openMenu(new SimpleMenuProvider(
                        (containerId, playerInventory, menuPlayer) -> new KeyItemMenu(
                            containerId,
                            playerInventory,
                            com.raltavex.keyitems.registry.ModAttachments.getKeyItems(player)
                        ),
                        Component.translatable("gui.keyitems.title")
                ));
            }
        });
    }
}
