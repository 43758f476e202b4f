// Stand-in for NeoForge's PacketDistributor (host API, not served here): in-process delivery through each payload's codec.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    /** To the server's player of this client; the server then runs the tasks the handler queued. */
    public static void sendToServer(CustomPacketPayload payload) {
        Minecraft minecraft = Minecraft.getInstance();
        MinecraftServer server = minecraft.getSingleplayerServer();
        deliver(PayloadRegistrar.TO_SERVER, payload, server.getPlayer(minecraft.player.getUUID()));
        server.runAllTasks();
    }

    /** To the client, when the client is this player's. */
    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        // A player other than this client's gets nothing here, where NeoForge would send the
        // payload over that player's connection.
        Player client = Minecraft.getInstance().player;
        deliver(PayloadRegistrar.TO_CLIENT, payload, client != null && client.getUUID().equals(player.getUUID()) ? client : null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Map<ResourceLocation, PayloadRegistrar.Registration<?>> registered, T payload, Player receiver) {
        PayloadRegistrar.Registration<T> registration = (PayloadRegistrar.Registration<T>) registered.get(payload.type().id());
        if (registration == null) throw new IllegalStateException("Payload " + payload.type().id() + " is not registered for this direction");
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, payload);
        T decoded = registration.codec().decode(buf);
        if (receiver != null) registration.handler().handle(decoded, new Context(receiver));
    }

    private record Context(Player player) implements IPayloadContext {
        @Override
        public CompletableFuture<Void> enqueueWork(Runnable task) {
            task.run();
            return CompletableFuture.completedFuture(null);
        }
    }
}
