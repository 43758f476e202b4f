/*
 * Declares the client key mappings: one that opens the key items menu, with K as default, and nine
 * slot-use keys defaulting to numpad 1-9, all in one category. The mappings are built during
 * static initialization and registered on the mod bus. KeyInputHandler indexes KEY_ITEM_SLOTS by
 * key item slot, so array entry i belongs to slot i.
 */
package com.raltavex.keyitems.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.raltavex.keyitems.KeyItemsMod;

import net.minecraft.client.KeyMapping;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = KeyItemsMod.MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModKeyMappings {
    /**
     * Translation key shared by all ten mappings, grouping them under one heading in the controls
     * settings.
     */
    public static final String CATEGORY = "key.categories.keyitems";

    public static final KeyMapping OPEN_KEY_ITEMS = new KeyMapping(
            "key.keyitems.open",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_K,
            CATEGORY
    );

    // Registering keys 1-9 using Numpad keys
    public static final KeyMapping[] KEY_ITEM_SLOTS = new KeyMapping[9];
    static {
        // numpadKeys[i] is the default for slot i; for example, i = 0 gives use_slot_1 bound to
        // numpad 1. The array needs nine entries to match the loop.
        int[] numpadKeys = {
                GLFW.GLFW_KEY_KP_1, GLFW.GLFW_KEY_KP_2, GLFW.GLFW_KEY_KP_3,
                GLFW.GLFW_KEY_KP_4, GLFW.GLFW_KEY_KP_5, GLFW.GLFW_KEY_KP_6,
                GLFW.GLFW_KEY_KP_7, GLFW.GLFW_KEY_KP_8, GLFW.GLFW_KEY_KP_9
        };
        for (int i = 0; i < 9; i++) {
            KEY_ITEM_SLOTS[i] = new KeyMapping(
                    "key.keyitems.use_slot_" + (i + 1),
                    InputConstants.Type.KEYSYM,
                    numpadKeys[i],
                    CATEGORY
            );
        }
    }

    @SubscribeEvent
    public static void registerKeys(RegisterKeyMappingsEvent event) {
        // Each mapping has to be registered here for the game to list it in the controls settings
        // and save rebinds.
        event.register(OPEN_KEY_ITEMS);
        for (KeyMapping key : KEY_ITEM_SLOTS) {
            event.register(key);
        }
    }
}
