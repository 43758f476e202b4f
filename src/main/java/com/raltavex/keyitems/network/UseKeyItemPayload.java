/*
 * Tells the server that a key item binding was pressed or released. The slot index and action code
 * go as two var-ints, and the handler maps press to KeyItemExecutor.startUse for that slot and
 * release to KeyItemExecutor.releaseUse.
 */
package com.raltavex.keyitems.network;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record UseKeyItemPayload(int slotIndex, int actionType) implements CustomPacketPayload {
    /**
     * Action codes as sent in actionType; only these two values are acted on.
     */
    public static final int ACTION_PRESS = 0;
    public static final int ACTION_RELEASE = 1;

    public static final Type<UseKeyItemPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("keyitems", "use_key_item"));
    /**
     * Only plain integers are encoded, so a bare ByteBuf is enough and no registry access is
     * needed.
     */
    public static final StreamCodec<io.netty.buffer.ByteBuf, UseKeyItemPayload> STREAM_CODEC = StreamCodec.composite(
             net.minecraft.network.codec.ByteBufCodecs.VAR_INT, UseKeyItemPayload::slotIndex,
             net.minecraft.network.codec.ByteBufCodecs.VAR_INT, UseKeyItemPayload::actionType,
             UseKeyItemPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final UseKeyItemPayload data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            net.minecraft.world.entity.player.Player serverPlayer = context.player();
            if (serverPlayer instanceof net.minecraft.server.level.ServerPlayer player) {
                // Any action code other than 0 or 1 is ignored.
                if (data.actionType() == ACTION_PRESS) {
                    com.raltavex.keyitems.inventory.KeyItemExecutor.startUse(player, data.slotIndex());
                } else if (data.actionType() == ACTION_RELEASE) {
                    // Release does not use the slot index; it ends whatever use the player has
                    // running.
                    com.raltavex.keyitems.inventory.KeyItemExecutor.releaseUse(player);
                }
            }
        });
    }
}
