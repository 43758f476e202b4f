package com.raltavex.keyitems.client;

import com.raltavex.keyitems.inventory.KeyItemHandler;
import com.raltavex.keyitems.registry.ModAttachments;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class KeyItemsHudOverlay implements LayeredDraw.Layer {

    @Override
    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;

        // Do not render without a player or when HUD is hidden
        if (player == null || mc.options.hideGui) {
            return;
        }

        KeyItemHandler handler = ModAttachments.getKeyItems(player);
        boolean hasItems = false;
        // The panel is hidden entirely when all nine slots are empty.
        for (int i = 0; i < 9; i++) {
            if (!handler.getStackInSlot(i).isEmpty()) {
                hasItems = true;
                break;
            }
        }

        if (!hasItems) {
            return;
        }

        // Compact layout scale
        float scale = 0.75f;
        int slotStep = 18; // 16px slot item + 2px padding spacing
        int panelWidth = 20; // small compact width
        // Nine slots at 18 px plus 2 px padding give 164 px before scaling.
        int panelHeight = 9 * slotStep + 2;

        // Left edge, vertically centered (accounting for the scale)
        int screenHeight = mc.getWindow().getGuiScaledHeight();
        float onScreenHeight = panelHeight * scale;
        int screenX = 4; // Location: Left
        // The centre uses the scaled height. At 0.75 the panel is 123 px, so on a 240 px screen it
        // starts at y 58.
        int screenY = (int) ((screenHeight - onScreenHeight) / 2.0f); // Location: Vertically Centered

        Font font = mc.font;

        // Start pose stack manipulation
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(screenX, screenY, 0.0f);
        // Translate comes before scale, so screenX and screenY stay in screen pixels while
        // everything after uses unscaled panel coordinates.
        guiGraphics.pose().scale(scale, scale, 1.0f);

        // 1. Draw background slab (translucent black)
        guiGraphics.fill(0, 0, panelWidth, panelHeight, 0x20000000);
        
        // 2. Draw subtle border
        guiGraphics.fill(-1, -1, panelWidth + 1, 0, 0x30000000); // top
        guiGraphics.fill(-1, panelHeight, panelWidth + 1, panelHeight + 1, 0x30000000); // bottom
        guiGraphics.fill(-1, 0, 0, panelHeight, 0x30000000); // left
        guiGraphics.fill(panelWidth, 0, panelWidth + 1, panelHeight, 0x30000000); // right

        // 3. Render 9 slots (numbered 1-9)
        for (int i = 0; i < 9; i++) {
            // Slot i spans 17 px from 1 + 18i, leaving a 1 px gap between frames.
            int slotY = 1 + i * slotStep;
            ItemStack stack = handler.getStackInSlot(i);

            // Highlight slot frame background box
            guiGraphics.fill(1, slotY, panelWidth - 1, slotY + 17, 0x10FFFFFF);

            // Slot label (1-9)
            guiGraphics.drawString(font, String.valueOf(i + 1), 2, slotY + 1, 0x60FFAA00, false);

            if (!stack.isEmpty()) {
                // Draw the item icon
                int itemX = 2;
                int itemY = slotY + 1;
                guiGraphics.renderItem(stack, itemX, itemY);
                // The empty string replaces the vanilla count text, so the count is drawn below by
                // hand. Durability bars still render.
                guiGraphics.renderItemDecorations(font, stack, itemX, itemY, "");

                // Draw item stack count in second line if > 1
                if (stack.getCount() > 1) {
                    String countStr = String.valueOf(stack.getCount());
                    // The count is right-aligned to 17 px past the item's left edge, one text row
                    // below the item's top.
                    int textX = itemX + 17 - font.width(countStr);
                    int textY = itemY + 9;
                    guiGraphics.drawString(font, countStr, textX, textY, 0xFFFFFFFF, true);
                }
            }
        }

        // Popping undoes the translate and scale before later layers draw.
        guiGraphics.pose().popPose();
    }
}
