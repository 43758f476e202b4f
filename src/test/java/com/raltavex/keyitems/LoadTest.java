/*
 * Loads the mod with Curios absent and checks what the load registers: the menu type, the pouch
 * attachment, the common config, network payloads, key mappings, the menu screen, the HUD layer
 * and a log line saying the integration is off. Standard error is captured during the load because
 * that notice is checked only as printed text.
 */
package com.raltavex.keyitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltavex.keyitems.client.KeyItemsHudOverlay;
import com.raltavex.keyitems.config.KeyItemsConfig;
import com.raltavex.keyitems.registry.ModAttachments;
import com.raltavex.keyitems.registry.ModMenus;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModLoader;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** J1: what loading the mod without Curios registers. */
class LoadTest {
    @Test
    void loadingRegistersEveryPartAndDisablesCurios() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The capturing stream flushes on each line so every message reaches the buffer. The
        // finally block restores the real stream even if loading throws, so later tests still
        // print.
        System.setErr(new PrintStream(log, true));
        ModContainer container;
        try {
            container = ModLoader.load(false);
        } finally {
            System.setErr(err);
        }

        assertNotNull(ModMenus.KEY_ITEMS_MENU.get());
        assertNotNull(ModAttachments.KEY_ITEMS.get());
        // The mod's spec must be the one registered under COMMON and already loaded, so its values
        // can be read at once.
        assertEquals(KeyItemsConfig.SPEC, container.getConfigs().get(ModConfig.Type.COMMON));
        assertTrue(KeyItemsConfig.SPEC.isLoaded());
        // Two payload types go from client to server and three from server to client. Adding or
        // removing a payload changes these counts.
        assertEquals(2, PayloadRegistrar.TO_SERVER.size());
        assertEquals(3, PayloadRegistrar.TO_CLIENT.size());
        // keyMappings holds only mod-registered mappings, so the list must be exactly K followed
        // by keypad 1 to 9, in that order.
        List<Integer> keys = Minecraft.getInstance().options.keyMappings.stream().map(KeyMapping::getKey).toList();
        assertEquals(List.of(GLFW.GLFW_KEY_K, GLFW.GLFW_KEY_KP_1, GLFW.GLFW_KEY_KP_2, GLFW.GLFW_KEY_KP_3, GLFW.GLFW_KEY_KP_4,
                GLFW.GLFW_KEY_KP_5, GLFW.GLFW_KEY_KP_6, GLFW.GLFW_KEY_KP_7, GLFW.GLFW_KEY_KP_8, GLFW.GLFW_KEY_KP_9), keys);
        assertNotNull(MenuScreens.getConstructor(ModMenus.KEY_ITEMS_MENU.get()));
        // The HUD layer is found by type and may sit at any position among the GUI layers.
        assertTrue(Minecraft.getInstance().gui.layers().stream().anyMatch(KeyItemsHudOverlay.class::isInstance));
        assertTrue(log.toString().contains("Integration disabled"), log.toString());
    }
}
