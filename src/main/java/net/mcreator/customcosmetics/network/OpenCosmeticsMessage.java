/*
 * Server-side end of the open-cosmetics key. The payload is a single int. For serverbound packets,
 * handleData runs pressAction on the game thread. pressAction reads the sender's world and
 * position and, for event type 0 (the only value the shown key mapping sends), calls
 * OpenCosmeticsSelectorProcedure. Any other type does nothing.
 */
package net.mcreator.customcosmetics.network;

import net.neoforged.neoforge.network.handling.IPayloadContext;

import net.minecraft.world.level.Level;
import net.minecraft.world.entity.player.Player;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.RegistryFriendlyByteBuf;

import net.mcreator.customcosmetics.procedures.OpenCosmeticsSelectorProcedure;
import net.mcreator.customcosmetics.CustomcosmeticsMod;

public record OpenCosmeticsMessage(int eventType) implements CustomPacketPayload {
	public static final Type<OpenCosmeticsMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(CustomcosmeticsMod.MODID, "key_open_cosmetics"));
	public static final StreamCodec<RegistryFriendlyByteBuf, OpenCosmeticsMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, OpenCosmeticsMessage message) -> {
		buffer.writeInt(message.eventType);
	}, (RegistryFriendlyByteBuf buffer) -> new OpenCosmeticsMessage(buffer.readInt()));

	@Override
	public Type<OpenCosmeticsMessage> type() {
		return TYPE;
	}

	public static void handleData(final OpenCosmeticsMessage message, final IPayloadContext context) {
		if (context.flow() == PacketFlow.SERVERBOUND) {
			context.enqueueWork(() -> pressAction(context.player(), message.eventType));
		}
	}

	public static void pressAction(Player entity, int type) {
		Level world = entity.level();
		// The position comes from the player's own location as doubles, unlike the button
		// messages, which pass int coordinates from the packet.
		double x = entity.getX();
		double y = entity.getY();
		double z = entity.getZ();
		if (type == 0) {
			OpenCosmeticsSelectorProcedure.execute(world, x, y, z, entity);
		}
	}
}
