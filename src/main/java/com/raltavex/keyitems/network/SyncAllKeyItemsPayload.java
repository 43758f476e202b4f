/*
 * Sends the whole list of key item stacks from server to client and writes them into the client
 * player's key item handler. The codec writes a var-int count followed by each stack through the
 * optional codec, so empty slots keep their place in the list.
 */
package com.raltavex.keyitems.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncAllKeyItemsPayload(List<ItemStack> items) implements CustomPacketPayload {
    public static final Type<SyncAllKeyItemsPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("keyitems", "sync_all_slots"));
    
    public static final StreamCodec<RegistryFriendlyByteBuf, SyncAllKeyItemsPayload> STREAM_CODEC = StreamCodec.of(
            (buf, payload) -> {
                buf.writeVarInt(payload.items.size());
                for (ItemStack stack : payload.items) {
                    ItemStack.OPTIONAL_STREAM_CODEC.encode(buf, stack);
                }
            },
            buf -> {
                int size = buf.readVarInt();
                // The list is pre-sized to the count read from the buffer, and exactly that many
                // stacks are decoded after it.
                List<ItemStack> list = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    list.add(ItemStack.OPTIONAL_STREAM_CODEC.decode(buf));
                }
                return new SyncAllKeyItemsPayload(list);
            }
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final SyncAllKeyItemsPayload data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            // A null player means there is no client handler to update, so nothing is written.
            net.minecraft.world.entity.player.Player clientPlayer = context.player();
            if (clientPlayer != null) {
                com.raltavex.keyitems.inventory.KeyItemHandler handler = com.raltavex.keyitems.registry.ModAttachments.getKeyItems(clientPlayer);
                // Copies as many slots as both sides have; 12 items into a 9-slot handler fill
                // slots 0 to 8 and drop the rest, while 5 items leave slots 5 to 8 as they were.
                for (int i = 0; i < data.items().size() && i < handler.getSlots(); i++) {
                    ItemStack stack = data.items().get(i);
                    // The decoded stack is stored as is, with no copy.
                    handler.setStackInSlot(i, stack);
                }
            }
        });
    }
}
