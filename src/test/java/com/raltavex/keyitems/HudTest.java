/*
 * Checks the pouch HUD panel by rendering the client's GUI layers into an ARGB image the size of
 * the GUI-scaled window, then measuring which pixels were painted. drawHud produces the image and
 * drawnArea reduces it to a bounding box, so the tests compare positions and pixel colours rather
 * than drawing calls. Each test starts with sixteen ender pearls in pouch slot 0. The client
 * instance and its options are shared, so the test that hides the HUD turns it back on itself.
 */
package com.raltavex.keyitems;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raltavex.keyitems.registry.ModAttachments;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** J18: the HUD panel of pouch slots 1-9, drawn by the registered GUI layer. */
class HudTest {
    private final TestHost host = TestHost.join(player ->
            ModAttachments.getKeyItems(player).setStackInSlot(0, new ItemStack(Items.ENDER_PEARL, 16)));
    private final Minecraft minecraft = Minecraft.getInstance();

    @Test
    void aPanelAtTheLeftEdgeVerticallyCentredShowsSlotOnesItem() {
        BufferedImage hud = drawHud();
        Rectangle panel = drawnArea(hud);

        // The panel must start within 4 pixels of the left edge and be narrower than 24 pixels.
        // The failure message prints the box.
        assertTrue(panel.x <= 4 && panel.width < 24, panel.toString());
        // Centring means the gap above (y) equals the gap below (height - y - h) within 2 pixels.
        // For example, with the 240-high window and a panel 20 high, y should be about 110.
        assertEquals(hud.getHeight(), 2 * panel.y + panel.height, 2);
        // A reference pearl is drawn alone at the origin of a 16x16 image. Its centre must match
        // the pixel 8 in from the panel's corner, so the item sits at the panel's top-left.
        BufferedImage pearl = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        new GuiGraphics(pearl).renderItem(new ItemStack(Items.ENDER_PEARL), 0, 0);
        assertEquals(pearl.getRGB(8, 8), hud.getRGB(panel.x + 8, panel.y + 8));
    }

    @Test
    void nothingIsDrawnWhenTheHudIsHiddenOrSlotsOneToNineAreEmpty() {
        // hideGui is cleared again before any assertion, so a failure here cannot leave the HUD
        // hidden for later renders.
        minecraft.options.hideGui = true;
        BufferedImage hidden = drawHud();
        minecraft.options.hideGui = false;
        assertNull(drawnArea(hidden));

        // Slot 0 is emptied and an item is put in index 9, the first slot past 1-9, so the panel
        // must ignore anything beyond the first nine slots.
        ModAttachments.getKeyItems(host.client()).setStackInSlot(0, ItemStack.EMPTY);
        ModAttachments.getKeyItems(host.client()).setStackInSlot(9, new ItemStack(Items.ENDER_PEARL));
        assertNull(drawnArea(drawHud()));
    }

    private BufferedImage drawHud() {
        BufferedImage image = new BufferedImage(minecraft.getWindow().getGuiScaledWidth(),
                minecraft.getWindow().getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
        // DeltaTracker.ONE gives a partial tick of 1.0 for any frame.
        minecraft.gui.render(new GuiGraphics(image), DeltaTracker.ONE);
        return image;
    }

    /** The smallest box holding every pixel drawn on, or null when none is. */
    private static Rectangle drawnArea(BufferedImage image) {
        Rectangle area = null;
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                // A pixel counts as drawn when its alpha, the top 8 bits read with an unsigned
                // shift, is non-zero. A new ARGB image starts fully transparent.
                if (image.getRGB(x, y) >>> 24 == 0) continue;
                Rectangle pixel = new Rectangle(x, y, 1, 1);
                // For example, drawn pixels at (2,5) and (10,7) give a box at x 2, y 5, 9 wide and
                // 3 high.
                area = area == null ? pixel : area.union(pixel);
            }
        }
        return area;
    }
}
