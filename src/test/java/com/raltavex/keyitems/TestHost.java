package com.raltavex.keyitems;

import com.raltavex.keyitems.client.ModKeyMappings;
import com.raltavex.keyitems.registry.ModAttachments;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModLoader;

/** Starts the mod as the stand-in loader does and drives the integrated server and its client. */
public final class TestHost {
    public final MinecraftServer server = new MinecraftServer();
    public ServerPlayer player;

    private TestHost() {
    }

    /** Loads the mod (once per run), then joins a player whose saved data the setup fills. */
    public static TestHost join(boolean curios, Consumer<ServerPlayer> savedData) {
        ModLoader.load(curios);
        TestHost host = new TestHost();
        host.player = host.server.join("Steve", savedData);
        host.server.tick();
        return host;
    }

    public static TestHost join(Consumer<ServerPlayer> savedData) {
        return join(false, savedData);
    }

    public Player client() {
        return Minecraft.getInstance().player;
    }

    public static ItemStack pouch(Player player, int slot) {
        return ModAttachments.getKeyItems(player).getStackInSlot(slot);
    }

    public void ticks(int count) {
        for (int i = 0; i < count; i++) server.tick();
    }

    /** Holds numpad slot+1 for the given ticks, then releases it for one tick. */
    public void press(int slot, int ticks) {
        ModKeyMappings.KEY_ITEM_SLOTS[slot].setDown(true);
        ticks(ticks);
        ModKeyMappings.KEY_ITEM_SLOTS[slot].setDown(false);
        ticks(1);
    }
}
