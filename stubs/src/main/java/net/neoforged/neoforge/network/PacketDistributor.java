// Stand-in for NeoForge's PacketDistributor (host stand-in, see README): encodes each payload with its codec, decodes it
// and hands it to its handler on the other side (the dev host's one client, or the server).
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class PacketDistributor {
	private record Context(Player player, PacketFlow flow) implements IPayloadContext {
		@Override
		public CompletableFuture<Void> enqueueWork(Runnable task) {
			// Runs the task at once on the calling thread and returns a finished future, unlike
			// NeoForge, which hands it to the main thread.
			try {
				task.run();
				return CompletableFuture.completedFuture(null);
			} catch (RuntimeException e) {
				e.printStackTrace();
				return CompletableFuture.failedFuture(e);
			}
		}
	}

	public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
		CustomPacketPayload received = transmit(payload, PacketFlow.CLIENTBOUND);
		// Only a local-client player gets the payload in this stub; NeoForge sends it to any
		// player's connection.
		if (player.isLocalClient())
			handle(received, new Context(Minecraft.getInstance().player, PacketFlow.CLIENTBOUND));
	}

	public static void sendToPlayersTrackingEntityAndSelf(Entity entity, CustomPacketPayload payload) {
		for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayers()) {
			// Only a ServerPlayer target has trackers here; NeoForge also reaches players tracking
			// any other entity.
			if (player == entity || (entity instanceof ServerPlayer target && player.getServer().getPlayerList().isTracking(player, target)))
				sendToPlayer(player, payload);
		}
	}

	public static void sendToServer(CustomPacketPayload payload) {
		Player client = Minecraft.getInstance().player;
		CustomPacketPayload received = transmit(payload, PacketFlow.SERVERBOUND);
		ServerPlayer sender = ServerLifecycleHooks.getCurrentServer().getPlayerList().getPlayerByName(client.getGameProfile().getName());
		handle(received, new Context(sender, PacketFlow.SERVERBOUND));
	}

	/** Writes the payload into a buffer and reads it back, as the connection does. */
	@SuppressWarnings("unchecked")
	private static CustomPacketPayload transmit(CustomPacketPayload payload, PacketFlow flow) {
		PayloadRegistrar.Registration<?> registration = PayloadRegistrar.REGISTERED.get(payload.type().id());
		if (registration == null || registration.flow() != flow)
			throw new IllegalStateException("No " + flow + " payload registered for " + payload.type().id());
		StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload> codec = (StreamCodec<? super RegistryFriendlyByteBuf, CustomPacketPayload>) registration.codec();
		RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer());
		codec.encode(buffer, payload);
		return codec.decode(buffer);
	}

	@SuppressWarnings("unchecked")
	private static <T extends CustomPacketPayload> void handle(T payload, IPayloadContext context) {
		((PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type().id())).handler().handle(payload, context);
	}
}
