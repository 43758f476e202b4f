// Stand-in for Minecraft's GuiGraphics (host API, not served here): draws into a BufferedImage, items as placeholders.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class GuiGraphics {
    private final Graphics2D graphics;
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image) {
        this.graphics = image.createGraphics();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 9));
    }

    public PoseStack pose() {
        return pose;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        graphics.setTransform(pose.last());
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    /** No textures are shipped: a texture is drawn as a blank grey placeholder. */
    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        fill(x, y, x + width, y + height, 0xFFC6C6C6);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        graphics.setTransform(pose.last());
        if (shadow) {
            graphics.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            graphics.drawString(text, x + 1, y + 8);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, x, y + 7);
        return x + font.width(text);
    }

    /** An item as a disc coloured from its id, its 16x16 corners left clear as most item sprites do. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        graphics.setTransform(pose.last());
        graphics.setColor(new Color(0xFF000000 | BuiltInRegistries.ITEM.getKey(stack.getItem()).hashCode() & 0xFFFFFF, true));
        graphics.fillOval(x + 2, y + 2, 12, 12);
    }

    public void renderItemDecorations(Font font, ItemStack stack, int x, int y) {
        renderItemDecorations(font, stack, x, y, null);
    }

    /** The count (or the given text) at the bottom right, and a durability bar for a damaged item. */
    public void renderItemDecorations(Font font, ItemStack stack, int x, int y, String text) {
        if (stack.isEmpty()) return;
        String count = text != null ? text : stack.getCount() > 1 ? String.valueOf(stack.getCount()) : "";
        drawString(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
        if (stack.getDamageValue() > 0) {
            int bar = Math.round(13.0F - stack.getDamageValue() * 13.0F / stack.getMaxDamage());
            fill(x + 2, y + 13, x + 15, y + 15, 0xFF000000);
            fill(x + 2, y + 13, x + 2 + bar, y + 14, 0xFF00FF00);
        }
    }

    /** The lines one under another in a dark box beside the mouse, each in its style's colour (else white). */
    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        int width = 0;
        for (Component line : lines) width = Math.max(width, font.width(line.getString()));
        fill(x + 10, y - 12, x + 14 + width, y - 10 + lines.size() * 10, 0xF0100010);
        for (int i = 0; i < lines.size(); i++) {
            int color = lines.get(i).getStyle().stream().map(ChatFormatting::getColor).filter(Objects::nonNull).findFirst().orElse(0xFFFFFF);
            drawString(font, lines.get(i).getString(), x + 12, y - 10 + i * 10, 0xFF000000 | color, true);
        }
    }
}
