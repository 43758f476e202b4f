package com.raltavex.keyitems.client;

import com.raltavex.keyitems.KeyItemsMod;
import com.raltavex.keyitems.network.OpenInventoryPayload;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = KeyItemsMod.MODID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class InventoryButtonHandler {

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        // Only the player inventory screen class matches. Other screens that do not extend it get
        // no button.
        if (event.getScreen() instanceof InventoryScreen screen) {
            int left = screen.getGuiLeft();
            int top = screen.getGuiTop();
            // Place the button near the top-right corner of the inventory panel
            int buttonX = left + 150;
            // Offsets are from the panel origin. With the panel at left 100 and top 50, the button
            // sits at 250, 56.
            int buttonY = top + 6;
            
            // Get the key bind name programmatically for the tooltip
            String keyBindName = ModKeyMappings.OPEN_KEY_ITEMS.getTranslatedKeyMessage().getString();
            // The key name is read when the screen is built, so a rebound key shows in the tooltip
            // only after the screen is rebuilt.
            Component tooltip = Component.translatable("gui.keyitems.button_tooltip", keyBindName);
            
            KeyIconButton keyButton = new KeyIconButton(buttonX, buttonY, btn -> {
                // Ask the server to open the key items menu
                PacketDistributor.sendToServer(new OpenInventoryPayload());
            }, Tooltip.create(tooltip));

            // addListener adds the button to the screen's children and renderables, so it both
            // draws and takes clicks.
            event.addListener(keyButton);
        }
    }

    // Custom Button class that draws a golden key icon
    public static class KeyIconButton extends Button {
        public KeyIconButton(int x, int y, OnPress onPress, Tooltip tooltip) {
            // 14 by 14 with an empty label. The icon is painted in renderWidget instead of text.
            super(x, y, 14, 14, Component.empty(), onPress, DEFAULT_NARRATION);
            this.setTooltip(tooltip);
        }

        @Override
        protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            // The vanilla button background is drawn first so the icon fills land on top of it.
            super.renderWidget(guiGraphics, mouseX, mouseY, partialTick);

            // Render custom gold key icon on the button
            int kx = getX() + 3;
            // The icon spans 8 px wide and 4 px tall from this point, leaving 3 px on each side of
            // the 14 px button.
            int ky = getY() + 4;
            
            // Render gold highlight when hovered
            int gold = isHoveredOrFocused() ? 0xFFFFF080 : 0xFFFFD700; // Bright yellow vs deep gold
            int goldShadow = 0xFFB8860B; // shadow gold

            // Key Icon Graphics (drawn with pixel geometric fills)
            // Key loop head
            guiGraphics.fill(kx, ky, kx + 3, ky + 1, gold);           // Top bar
            guiGraphics.fill(kx, ky + 2, kx + 3, ky + 3, gold);       // Bottom bar
            guiGraphics.fill(kx, ky + 1, kx + 1, ky + 2, gold);       // Left bar
            guiGraphics.fill(kx + 2, ky + 1, kx + 3, ky + 2, gold);   // Right bar
            
            // Key handle/shaft
            guiGraphics.fill(kx + 3, ky + 1, kx + 8, ky + 2, gold);   // Shaft line
            
            // Key teeth
            guiGraphics.fill(kx + 5, ky + 2, kx + 6, ky + 4, goldShadow); // Lower small notch
            guiGraphics.fill(kx + 7, ky + 2, kx + 8, ky + 4, gold);       // Higher large notch
        }
    }
}
