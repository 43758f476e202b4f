/*
 * Updates one key item slot on the client. The server sends a slot index and a stack, and the
 * handler writes it into the client player's key item attachment on the main thread.
 */
package com.raltavex.keyitems.network;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncKeyItemSlotPayload(int slotIndex, ItemStack stack) implements CustomPacketPayload {
    public static final Type<SyncKeyItemSlotPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("keyitems", "sync_slot"));
    
    /**
     * The index goes first as a var-int, then an optional stack, so clearing a slot is sent as an
     * empty stack.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncKeyItemSlotPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, SyncKeyItemSlotPayload::slotIndex,
            ItemStack.OPTIONAL_STREAM_CODEC, SyncKeyItemSlotPayload::stack,
            SyncKeyItemSlotPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final SyncKeyItemSlotPayload data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            net.minecraft.world.entity.player.Player clientPlayer = context.player();
            // A null player means there is no client handler, so the update is dropped.
            if (clientPlayer != null) {
                com.raltavex.keyitems.inventory.KeyItemHandler handler = com.raltavex.keyitems.registry.ModAttachments.getKeyItems(clientPlayer);
                // The received stack replaces whatever the client slot held, and the index is
                // passed to the handler as received.
                handler.setStackInSlot(data.slotIndex(), data.stack());
            }
        });
    }
}
