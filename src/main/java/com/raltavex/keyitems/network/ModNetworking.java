/*
 * Registers the mod's five custom payloads with NeoForge when the mod event bus fires
 * RegisterPayloadHandlersEvent. Each one pairs a type id with its codec and handler and fixes the
 * direction it may travel.
 */
package com.raltavex.keyitems.network;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@EventBusSubscriber(modid = "keyitems", bus = EventBusSubscriber.Bus.MOD)
public class ModNetworking {

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        // All five payloads are registered under version "1", so changing this string changes the
        // version for the whole set.
        final PayloadRegistrar registrar = event.registrar("1");
        
        // 声明通道：客户端 -> 服务端 (C2S：玩家行为交互，如长按触发)
        registrar.playToServer(
                OpenInventoryPayload.TYPE,
                OpenInventoryPayload.STREAM_CODEC,
                OpenInventoryPayload::handle
        );
        // Carries key press and release actions, which the server turns into starting or ending a
        // key item use.
        registrar.playToServer(
                UseKeyItemPayload.TYPE,
                UseKeyItemPayload.STREAM_CODEC,
                UseKeyItemPayload::handle
        );

        // 声明通道：服务端 -> 客户端 (S2C：同步绑定栏容器与手部物品)
        registrar.playToClient(
                SyncKeyItemSlotPayload.TYPE,
                SyncKeyItemSlotPayload.STREAM_CODEC,
                SyncKeyItemSlotPayload::handle
        );
        // Full-list sync, unlike the per-slot sync above, rewrites every client slot it covers in
        // one packet.
        registrar.playToClient(
                SyncAllKeyItemsPayload.TYPE,
                SyncAllKeyItemsPayload.STREAM_CODEC,
                SyncAllKeyItemsPayload::handle
        );
        // Client-bound only, since its handler reads client key state through KeyInputHandler.
        registrar.playToClient(
                ForceRestoreHandPayload.TYPE,
                ForceRestoreHandPayload.STREAM_CODEC,
                ForceRestoreHandPayload::handle
        );
    }
}
