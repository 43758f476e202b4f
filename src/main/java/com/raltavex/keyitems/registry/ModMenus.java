/*
 * Registers the menu type for the key item container under the keyitems namespace, using
 * NeoForge's extended factory so the server can pass a data buffer when the menu opens.
 */
package com.raltavex.keyitems.registry;

import com.raltavex.keyitems.gui.KeyItemMenu;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModMenus {
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, "keyitems");

    /**
     * KeyItemMenu::new must fit the (window id, player inventory, buffer) factory shape.
     */
    public static final Supplier<MenuType<KeyItemMenu>> KEY_ITEMS_MENU = MENUS.register("key_items_menu",
            () -> IMenuTypeExtension.create(KeyItemMenu::new));
}
