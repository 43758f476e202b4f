/*
 * Runs one scripted session end to end: it loads the mod, with Curios only when the curios system
 * property is "true", and joins one player whose join callback puts a stick in the selected hotbar
 * slot and 16 ender pearls at pouch index 0. It then taps the first pouch-slot key and prints
 * pouch index 0 and the selected hotbar stack for both the server and the client player, once
 * before the tap and once after. Each setDown on a key mapping is followed by a server tick, so
 * the key state is seen within a tick. writeShots and write render GUI frames into ARGB images
 * through GuiGraphics and save them as PNG files.
 */
package com.raltavex.keyitems.example;

import com.mojang.blaze3d.platform.Window;
import com.raltavex.keyitems.client.ModKeyMappings;
import com.raltavex.keyitems.registry.ModAttachments;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.fml.ModLoader;

/**
 * Loads the mod in the stand-in host (-Dcurios=true: with Curios), joins a player holding a stick
 * with 16 ender pearls in pouch slot 1, and presses numpad 1 for one tick. With -Dshots=DIR it
 * first writes the HUD and the pouch screen opened with K to PNG files in DIR.
 */
public class KeyItemsExample {
    public static void main(String[] args) throws IOException {
        // Boolean.getBoolean is true only when the property exists and equals "true" (ignoring
        // case), so leaving it out loads without Curios.
        ModLoader.load(Boolean.getBoolean("curios"));
        MinecraftServer server = new MinecraftServer();
        // The callback fills the joining player: the stick replaces whatever is in the selected
        // hotbar slot, and the pearls go to pouch index 0, which print reports as "pouch slot 1".
        ServerPlayer player = server.join("Steve", joining -> {
            joining.getInventory().setItem(joining.getInventory().selected, new ItemStack(Items.STICK));
            ModAttachments.getKeyItems(joining).setStackInSlot(0, new ItemStack(Items.ENDER_PEARL, 16));
        });
        server.tick();
        print("before", player);
        // The empty default means screenshots are skipped unless -Dshots names a directory.
        String shots = System.getProperty("shots", "");
        if (!shots.isEmpty()) writeShots(server, new File(shots));

        // The key for pouch index 0 is down for exactly one tick and then released and ticked
        // again, which makes a single tap.
        ModKeyMappings.KEY_ITEM_SLOTS[0].setDown(true);
        server.tick();
        ModKeyMappings.KEY_ITEM_SLOTS[0].setDown(false);
        server.tick();
        print("after", player);
    }

    /** The HUD, then the pouch screen opened with K with the mouse on pouch slot 1; closes it after. */
    private static void writeShots(MinecraftServer server, File dir) throws IOException {
        // The HUD is captured before K opens the pouch screen, so hud.png shows no menu.
        Minecraft minecraft = Minecraft.getInstance();
        write(new File(dir, "hud.png"), graphics -> minecraft.gui.render(graphics, DeltaTracker.ONE));
        ModKeyMappings.OPEN_KEY_ITEMS.setDown(true);
        server.tick();
        ModKeyMappings.OPEN_KEY_ITEMS.setDown(false);
        // The cast requires the screen that K opened to be a container screen.
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) minecraft.screen;
        // The mouse sits at gui-left + 12, gui-top + 33, which lies inside the 16-pixel first
        // pouch slot that KeyItemMenu places at (8, 18).
        write(new File(dir, "pouch.png"), graphics -> screen.render(graphics, screen.getGuiLeft() + 12, screen.getGuiTop() + 33, 1.0F));
        // The container is closed so that the key tap in main runs with no menu open.
        minecraft.player.closeContainer();
    }

    private static void write(File file, Consumer<GuiGraphics> draw) throws IOException {
        Window window = Minecraft.getInstance().getWindow();
        // The image is sized to the GUI-scaled window, which is the coordinate space the render
        // calls draw in.
        BufferedImage image = new BufferedImage(window.getGuiScaledWidth(), window.getGuiScaledHeight(), BufferedImage.TYPE_INT_ARGB);
        draw.accept(new GuiGraphics(image));
        // This creates the target directory and any missing parents before the write.
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        System.out.println("wrote " + file);
    }

    private static void print(String when, ServerPlayer serverPlayer) {
        // The same report is printed twice, once for the server player and once for the client's
        // local player, and each is labelled by isClientSide.
        for (Player player : new Player[] {serverPlayer, Minecraft.getInstance().player}) {
            System.out.printf("%s, %s: pouch slot 1 = %s, selected hotbar slot = %s%n", when,
                    player.level().isClientSide() ? "client" : "server",
                    ModAttachments.getKeyItems(player).getStackInSlot(0), player.getInventory().getSelected());
        }
    }
}
