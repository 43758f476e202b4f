package com.raltavex.keyitems;

import com.mojang.logging.LogUtils;
import com.raltavex.keyitems.compat.CuriosCompat;
import com.raltavex.keyitems.config.KeyItemsConfig;
import com.raltavex.keyitems.registry.ModAttachments;
import com.raltavex.keyitems.registry.ModMenus;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;

import org.slf4j.Logger;

/**
 * Entry point for the Key Items mod on the NeoForge loader (1.21.1).
 * Handles mod initialization and component registrations.
 */
@Mod(KeyItemsMod.MODID)
public class KeyItemsMod {
    public static final String MODID = "keyitems";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Called once by the loader with the mod event bus. The menu and attachment registers are
     * hooked to that bus during construction so they are in place when loading fires its
     * registration events.
     */
    public KeyItemsMod(IEventBus modEventBus, ModContainer modContainer) {
        LOGGER.info("Initializing Key Items Mod for NeoForge 1.21.1");

        // Initialize compatibility layer early
        CuriosCompat.init();

        // Register menus and attachments
        ModMenus.MENUS.register(modEventBus);
        ModAttachments.ATTACHMENT_TYPES.register(modEventBus);

        // Register config
        modContainer.registerConfig(ModConfig.Type.COMMON, KeyItemsConfig.SPEC);
    }
}
