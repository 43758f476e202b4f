/*
 * Opens the pouch screen in two ways, through the K mapping during a tick and through the key
 * button on the vanilla inventory screen. It then checks the menu layout, the slot rules and the
 * rendered image. Positions and the gold first row are read from pixels of the screen drawn into
 * an image, so changes to layout offsets or colours break these tests. The host starts with
 * sixteen ender pearls in pouch slot 0.
 */
package com.raltavex.keyitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltavex.keyitems.client.ModKeyMappings;
import com.raltavex.keyitems.gui.KeyItemMenu;
import com.raltavex.keyitems.gui.KeyItemScreen;
import com.raltavex.keyitems.registry.ModAttachments;

import java.awt.image.BufferedImage;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** J3 and J4: K and the inventory screen's key button open the pouch screen. */
class ScreenTest {
    private static final int GOLD_BORDER = 0xFFC29B28;
    private static final int GOLD_GLOW = 0xFFFFFFE8;

    private final TestHost host = TestHost.join(player ->
            ModAttachments.getKeyItems(player).setStackInSlot(0, new ItemStack(Items.ENDER_PEARL, 16)));
    private final Minecraft minecraft = Minecraft.getInstance();

    @Test
    void kOpensThePouchAboveThePlayerInventoryWithAGoldFirstRow() {
        // setDown(true) records one click for the tick to consume. The key is released afterwards
        // so later presses start from up.
        ModKeyMappings.OPEN_KEY_ITEMS.setDown(true);
        host.ticks(1);
        ModKeyMappings.OPEN_KEY_ITEMS.setDown(false);

        assertInstanceOf(KeyItemMenu.class, host.player.containerMenu);
        KeyItemScreen screen = assertInstanceOf(KeyItemScreen.class, minecraft.screen);
        assertEquals("Key Items", screen.getTitle().getString());
        List<Slot> slots = screen.getMenu().slots;
        // There are 27 pouch slots, followed by the 36 player inventory slots.
        assertEquals(27 + 36, slots.size());
        for (int i = 0; i < 27; i++) {
            // Pouch slots form three rows of nine at 18-pixel steps from (8, 18). For example,
            // slot 10 is at (8 + 18, 18 + 18) = (26, 36).
            assertEquals(8 + 18 * (i % 9), slots.get(i).x);
            assertEquals(18 + 18 * (i / 9), slots.get(i).y);
        }
        assertEquals(16, slots.get(0).getItem().getCount());
        // Index 27 is the first inventory slot and must be backed by the client player's own
        // inventory.
        assertSame(host.client().getInventory(), slots.get(27).container);
        // Even the last pouch slot accepts a pearl and refuses stone, so the filter applies to
        // every row.
        assertTrue(slots.get(26).mayPlace(new ItemStack(Items.ENDER_PEARL)));
        assertFalse(slots.get(26).mayPlace(new ItemStack(Items.STONE)));

        BufferedImage image = new BufferedImage(screen.width, screen.height, BufferedImage.TYPE_INT_ARGB);
        screen.render(new GuiGraphics(image), 0, 0, 1.0F);
        // For each first-row slot at (x, y), the pixel just outside its top-left corner must be
        // border gold and the pixel at (x+16, y+16) must be glow gold. (x - 1, y + 17) is where
        // the second row's top-left border pixel would be, and it must not be gold, so only the
        // first row is highlighted.
        for (int col = 0; col < 9; col++) {
            int x = screen.getGuiLeft() + 8 + 18 * col;
            int y = screen.getGuiTop() + 18;
            assertEquals(GOLD_BORDER, image.getRGB(x - 1, y - 1));
            assertEquals(GOLD_GLOW, image.getRGB(x + 16, y + 16));
            assertNotEquals(GOLD_BORDER, image.getRGB(x - 1, y + 17));
        }
    }

    @Test
    void theInventoryKeyButtonNamesTheKeyAndOpensThePouch() {
        InventoryScreen inventory = new InventoryScreen(host.client());
        minecraft.setScreen(inventory);

        // The key button is expected as the inventory screen's first child.
        AbstractWidget button = (AbstractWidget) inventory.children().get(0);
        // The button sits 150 right and 6 down from the screen's corner and is 14 by 14.
        assertEquals(List.of(inventory.getGuiLeft() + 150, inventory.getGuiTop() + 6, 14, 14),
                List.of(button.getX(), button.getY(), button.getWidth(), button.getHeight()));
        // The tooltip names the bound key through getTranslatedKeyMessage, which gives K.
        assertEquals("Key Items (K)", button.getTooltip().message().getString());

        // A left click (button 0) at the button's centre must be handled and switch to the pouch
        // screen, which adds no widgets of its own.
        assertTrue(inventory.mouseClicked(button.getX() + 7, button.getY() + 7, 0));
        assertInstanceOf(KeyItemScreen.class, minecraft.screen);
        assertTrue(minecraft.screen.children().isEmpty());
    }
}
