/*
 * Draws a three-row container screen above the player inventory using the vanilla generic chest
 * texture, and adds gold corner accents to the nine slots of the first row; render draws the usual
 * screen and then the hovered-slot tooltip.
 */
package com.raltavex.keyitems.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class KeyItemScreen extends AbstractContainerScreen<KeyItemMenu> {
    private static final ResourceLocation CONTAINER_BACKGROUND =
            ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

    public KeyItemScreen(KeyItemMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
        // A height of 168 covers the 71-pixel top section plus the 96-pixel inventory section
        // drawn below it, which puts the inventory label at 168 - 94 = 74.
        this.imageHeight = 168;
        this.inventoryLabelY = this.imageHeight - 94;
    }

    @Override
    protected void renderBg(GuiGraphics guiGraphics, float partialTick, int mouseX, int mouseY) {
        int x = (width - imageWidth) / 2;
        int y = (height - imageHeight) / 2;

        // The top 71 texture rows hold the title strip and three slot rows. The second blit takes
        // the 96-row player-inventory block from texture row 126 and draws it directly beneath,
        // which skips the texture's remaining chest rows.
        guiGraphics.blit(CONTAINER_BACKGROUND, x, y, 0, 0, imageWidth, 71);
        guiGraphics.blit(CONTAINER_BACKGROUND, x, y + 71, 0, 126, imageWidth, 96);

        final int WHITE_YELLOW_GLOW = 0xFFFFFFE8;
        final int PALE_GOLD_SHINE   = 0xFFFFF5A6;
        final int GOLD_RADIANT      = 0xFFFFDF00;
        final int GOLD_AMBER        = 0xFFE0B438;
        final int GOLD_SOFT_BORDER  = 0xFFC29B28;

        // Only first-row slots are decorated; item areas start 8 pixels in and 18 down and are
        // spaced 18 apart, so column 2 gives slotX = x + 44.
        for (int col = 0; col < 9; col++) {
            int slotX = x + 8 + col * 18;
            int slotY = y + 18;

            // fill has exclusive end corners, so these are thin L shapes at the slot's top-left.
            // They are layered border, bright, amber and then highlight, and each later fill
            // paints over the earlier ones.
            guiGraphics.fill(slotX - 1, slotY - 1, slotX + 5, slotY, GOLD_SOFT_BORDER);
            guiGraphics.fill(slotX - 1, slotY - 1, slotX, slotY + 5, GOLD_SOFT_BORDER);

            guiGraphics.fill(slotX, slotY, slotX + 4, slotY + 1, GOLD_RADIANT);
            guiGraphics.fill(slotX, slotY, slotX + 1, slotY + 4, GOLD_RADIANT);

            guiGraphics.fill(slotX + 1, slotY + 1, slotX + 3, slotY + 2, GOLD_AMBER);
            guiGraphics.fill(slotX + 1, slotY + 1, slotX + 2, slotY + 3, GOLD_AMBER);

            guiGraphics.fill(slotX, slotY, slotX + 2, slotY + 1, WHITE_YELLOW_GLOW);
            guiGraphics.fill(slotX, slotY + 1, slotX + 1, slotY + 2, PALE_GOLD_SHINE);

            // The mirrored accent runs from offset 12 to 17, one pixel past the 16-pixel item
            // area.
            guiGraphics.fill(slotX + 12, slotY + 16, slotX + 17, slotY + 17, WHITE_YELLOW_GLOW);
            guiGraphics.fill(slotX + 16, slotY + 12, slotX + 17, slotY + 17, WHITE_YELLOW_GLOW);

            guiGraphics.fill(slotX + 12, slotY + 15, slotX + 16, slotY + 16, GOLD_RADIANT);
            guiGraphics.fill(slotX + 15, slotY + 12, slotX + 16, slotY + 16, GOLD_RADIANT);

            guiGraphics.fill(slotX + 13, slotY + 14, slotX + 15, slotY + 15, PALE_GOLD_SHINE);
            guiGraphics.fill(slotX + 14, slotY + 13, slotX + 15, slotY + 15, PALE_GOLD_SHINE);

            guiGraphics.fill(slotX + 15, slotY + 15, slotX + 16, slotY + 16, WHITE_YELLOW_GLOW);
        }
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.render(guiGraphics, mouseX, mouseY, partialTick);
        renderTooltip(guiGraphics, mouseX, mouseY);
    }
}
