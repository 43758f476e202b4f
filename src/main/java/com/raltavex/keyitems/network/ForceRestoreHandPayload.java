/*
 * Carries a hotbar slot index and an item stack from server to client, and on the client puts that
 * stack back into the slot unless the player is still holding that slot's key. The handler runs
 * its work on the client main thread through enqueueWork, ignores any slot outside 0 to 8, then
 * writes the stack into the inventory, the matching inventory-menu slot and, if that slot is
 * selected, the main hand.
 */
package com.raltavex.keyitems.network;

import com.raltavex.keyitems.client.KeyInputHandler;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record ForceRestoreHandPayload(int boundSlot, ItemStack originalHand) implements CustomPacketPayload {
    /**
     * The payload id is keyitems:force_restore_hand, which is how the registrar matches it.
     */
    public static final Type<ForceRestoreHandPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("keyitems", "force_restore_hand"));
    
    /**
     * Fields are written and read in this order, the slot as a var-int and then an optional stack,
     * so an empty stack can be sent.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, ForceRestoreHandPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ForceRestoreHandPayload::boundSlot,
            ItemStack.OPTIONAL_STREAM_CODEC, ForceRestoreHandPayload::originalHand,
            ForceRestoreHandPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(final ForceRestoreHandPayload data, final IPayloadContext context) {
        context.enqueueWork(() -> {
            net.minecraft.world.entity.player.Player clientPlayer = context.player();
            // Without a player there is nothing to restore, so the packet is dropped.
            if (clientPlayer == null) return;

            // Only hotbar indices 0 to 8 are accepted; a value such as -1 or 9 is dropped
            // silently.
            if (data.boundSlot() >= 0 && data.boundSlot() < 9) {
                // 只有当客户端没有持续按住该槽时，才接受命令强制还原手部物品
                if (KeyInputHandler.isClientHolding(data.boundSlot())) {
                    return; // 正在持续长按中，拒绝还原
                }

                // The copy keeps the decoded payload stack out of the inventory; this one copy is
                // then shared by the inventory, the menu slot and the hand.
                ItemStack recovered = data.originalHand().copy();
                
                // 同时写入物品栏和玩家菜单中对应的快捷栏槽位
                clientPlayer.getInventory().setItem(data.boundSlot(), recovered);
                // The player inventory menu puts hotbar slots at 36 to 44, so bound slot 3 maps to
                // menu slot 39; the size check skips the write if the menu is shorter.
                if (clientPlayer.inventoryMenu.slots.size() > 36 + data.boundSlot()) {
                    clientPlayer.inventoryMenu.slots.get(36 + data.boundSlot()).set(recovered);
                }
                
                // The hand is refreshed only when the selected hotbar slot is the bound one.
                if (clientPlayer.getInventory().selected == data.boundSlot()) {
                    clientPlayer.setItemInHand(InteractionHand.MAIN_HAND, recovered);
                }
            }
        });
    }
}
