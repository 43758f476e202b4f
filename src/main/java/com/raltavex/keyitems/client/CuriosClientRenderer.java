/*
 * Forwards the client's player render events to CuriosInternalHandler: the pre event empties that
 * player's allocated Curios slots and the post event refills them from saved copies.
 */
package com.raltavex.keyitems.client;

import com.raltavex.keyitems.compat.CuriosInternalHandler;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

@EventBusSubscriber(modid = "keyitems", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class CuriosClientRenderer {

    /**
     * Runs once for each rendered player; the handler looks that player up in its client-side
     * tracker map.
     */
    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        CuriosInternalHandler.onRenderPlayerPre(event.getEntity());
    }

    @SubscribeEvent
    public static void onRenderPlayerPost(RenderPlayerEvent.Post event) {
        CuriosInternalHandler.onRenderPlayerPost(event.getEntity());
    }
}
