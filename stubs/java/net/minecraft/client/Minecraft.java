// Stand-in for Minecraft's Minecraft (host API, not served here): the client: its player, level, screen, options and HUD.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public Level level;
    public Screen screen;
    public final Options options = new Options();
    public final Font font = new Font();
    /** The HUD layers, drawn in order each frame. */
    public final LayeredDraw gui = new LayeredDraw();
    private final Window window = new Window(427, 240);
    private MinecraftServer server;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public Window getWindow() {
        return window;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    /** The client is now connected to the server as this player (null: disconnected). */
    public void connect(MinecraftServer server, LocalPlayer player) {
        this.server = server;
        this.player = player;
        this.level = player == null ? null : player.level();
        this.screen = null;
    }

    /** Replacing a screen posts ScreenEvent.Closing for the old one; the new one is initialised. */
    public void setScreen(Screen screen) {
        if (this.screen != null) NeoForge.EVENT_BUS.post(new ScreenEvent.Closing(this.screen));
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }

    /** One client tick: ClientTickEvent.Post, then the client player's tick. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (player != null) player.tick();
    }
}
