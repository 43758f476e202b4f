// Stand-in for Minecraft's MinecraftServer (host API, not served here): the integrated server, its player and the game tick.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;

import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class MinecraftServer {
    public final Level overworld = new Level(false);
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private ServerPlayer player;

    /** Queued; run once the packet or tick being handled is done. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    public ServerPlayer getPlayer(UUID id) {
        return player != null && player.getUUID().equals(id) ? player : null;
    }

    /** A client joins: its player on the server, its saved data loaded, and on the client, each in its own level. */
    public ServerPlayer join(String name, Consumer<ServerPlayer> savedData) {
        GameProfile profile = new GameProfile(UUID.randomUUID(), name);
        player = new ServerPlayer(this, overworld, profile);
        savedData.accept(player);
        overworld.addFreshEntity(player);
        Minecraft mc = Minecraft.getInstance();
        mc.connect(this, new LocalPlayer(new Level(true), profile));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(mc.player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        runAllTasks();
        return player;
    }

    /** One game tick: the client, then the server's player and the dropped items it touches. */
    public void tick() {
        Minecraft.getInstance().tick();
        runAllTasks();
        player.tick();
        for (Entity entity : List.copyOf(overworld.entities)) {
            if (!(entity instanceof ItemEntity item)) continue;
            item.tick();
            if (player.isAlive() && item.getBoundingBox().intersects(player.getBoundingBox().inflate(1.0))) item.playerTouch(player);
        }
        runAllTasks();
    }

    /**
     * A new server player takes the old one's copyOnDeath attachments, and its inventory when it keeps
     * everything (back from the End) or keepInventory is on; the client gets a new player too.
     */
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        ServerPlayer fresh = new ServerPlayer(this, overworld, old.getGameProfile());
        fresh.copyAttachmentsOnDeath(old);
        if (keepEverything || overworld.getGameRules().getBoolean(GameRules.RULE_KEEPINVENTORY)) {
            for (int i = 0; i < old.getInventory().getContainerSize(); i++) fresh.getInventory().setItem(i, old.getInventory().getItem(i));
            fresh.getInventory().selected = old.getInventory().selected;
        }
        NeoForge.EVENT_BUS.post(new PlayerEvent.Clone(fresh, old, !keepEverything));
        overworld.entities.remove(old);
        overworld.addFreshEntity(fresh);
        player = fresh;
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer oldClient = mc.player;
        mc.connect(this, new LocalPlayer(oldClient.level(), old.getGameProfile()));
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.Clone(oldClient, mc.player));
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(fresh, keepEverything));
        runAllTasks();
        return fresh;
    }

    public void logout() {
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        overworld.entities.remove(player);
        player = null;
        Minecraft.getInstance().connect(this, null);
    }
}
