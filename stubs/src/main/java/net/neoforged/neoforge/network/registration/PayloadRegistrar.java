// Stand-in for NeoForge's PayloadRegistrar (host stand-in, see README): keeps each payload's type, codec, handler and direction.
package net.neoforged.neoforge.network.registration;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public class PayloadRegistrar {
	public record Registration<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler, PacketFlow flow) {
	}

	public static final Map<ResourceLocation, Registration<?>> REGISTERED = new HashMap<>();
	private final String version;

	public PayloadRegistrar(String version) {
		// The version serves only in the duplicate-registration message here, whereas NeoForge
		// uses it to check that both sides match.
		this.version = version;
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToClient(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		return add(type, new Registration<>(codec, handler, PacketFlow.CLIENTBOUND));
	}

	public <T extends CustomPacketPayload> PayloadRegistrar playToServer(CustomPacketPayload.Type<T> type, StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
		return add(type, new Registration<>(codec, handler, PacketFlow.SERVERBOUND));
	}

	private PayloadRegistrar add(CustomPacketPayload.Type<?> type, Registration<?> registration) {
		if (REGISTERED.putIfAbsent(type.id(), registration) != null)
			throw new IllegalStateException("Payload " + type.id() + " registered twice (version " + version + ")");
		return this;
	}
}
