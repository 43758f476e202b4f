/*
 * Client-only mod-bus subscriber that wires the key items menu type to its screen and adds the key
 * items HUD layer. Both registrations happen once, in client startup events, and nothing else here
 * holds state.
 */
package com.raltavex.keyitems.client;

import com.raltavex.keyitems.KeyItemsMod;
import com.raltavex.keyitems.gui.KeyItemScreen;
import com.raltavex.keyitems.registry.ModMenus;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = KeyItemsMod.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientModEvents {
    
    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // KeyItemScreen::new is the screen factory, so each time the client opens a menu of this
        // type it builds a new KeyItemScreen for it.
        event.register(ModMenus.KEY_ITEMS_MENU.get(), KeyItemScreen::new);
    }

    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        // registerAboveAll places the layer after every other registered HUD layer, under the id
        // keyitems:hud_overlay.
        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath(KeyItemsMod.MODID, "hud_overlay"),
                new KeyItemsHudOverlay()
        );
    }
}
