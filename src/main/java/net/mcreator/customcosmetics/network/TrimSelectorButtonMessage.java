/*
 * Carries a trim selector button press to the server as a button id plus an x, y, z, using the
 * same int order in writer and reader. Serverbound packets are queued on the game thread.
 * handleButtonAction then maps the id to one procedure, and ids outside 0..19 do nothing.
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

import net.mcreator.customcosmetics.procedures.TrimSelectButtonProcedure;
import net.mcreator.customcosmetics.procedures.TrimRightProcedure;
import net.mcreator.customcosmetics.procedures.TrimLeftProcedure;
import net.mcreator.customcosmetics.procedures.TrimCategorySelectButtonProcedure;
import net.mcreator.customcosmetics.procedures.TrimCategoryRightProcedure;
import net.mcreator.customcosmetics.procedures.TrimCategoryLeftProcedure;
import net.mcreator.customcosmetics.procedures.OpenCosmeticsSelectorProcedure;
import net.mcreator.customcosmetics.CustomcosmeticsMod;

/**
 * Button ids: 0/1 tab arrows, 2..4 trim layer tabs, 5..16 slots, 17/18 page arrows, 19 back.
 */
public record TrimSelectorButtonMessage(int buttonID, int x, int y, int z) implements CustomPacketPayload {
	public static final Type<TrimSelectorButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(CustomcosmeticsMod.MODID, "trim_selector_buttons"));
	/**
	 * Both writer and reader must keep the order buttonID, x, y, z; changing only one of them
	 * misreads the rest.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, TrimSelectorButtonMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, TrimSelectorButtonMessage message) -> {
		buffer.writeInt(message.buttonID);
		buffer.writeInt(message.x);
		buffer.writeInt(message.y);
		buffer.writeInt(message.z);
	}, (RegistryFriendlyByteBuf buffer) -> new TrimSelectorButtonMessage(buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt()));

	@Override
	public Type<TrimSelectorButtonMessage> type() {
		return TYPE;
	}

	public static void handleData(final TrimSelectorButtonMessage message, final IPayloadContext context) {
		if (context.flow() == PacketFlow.SERVERBOUND) {
			context.enqueueWork(() -> handleButtonAction(context.player(), message.buttonID, message.x, message.y, message.z));
		}
	}

	/**
	 * The ranges don't overlap, so at most one branch runs per press.
	 */
	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		Level world = entity.level();
		if (buttonID == 0) {
			TrimCategoryLeftProcedure.execute(entity);
		}
		if (buttonID == 1) {
			TrimCategoryRightProcedure.execute(entity);
		}
		// Tabs 2..4 become layer indices 0..2; id 3 passes 1.
		if (buttonID >= 2 && buttonID <= 4) {
			TrimCategorySelectButtonProcedure.execute(entity, buttonID - 2);
		}
		// Slots 5..16 become slot indices 0..11; for example, id 10 passes 5.
		if (buttonID >= 5 && buttonID <= 16) {
			TrimSelectButtonProcedure.execute(entity, buttonID - 5);
		}
		if (buttonID == 17) {
			TrimLeftProcedure.execute(entity);
		}
		if (buttonID == 18) {
			TrimRightProcedure.execute(entity);
		}
		// The back button reopens the cosmetics selector using the x, y, z carried in this packet.
		if (buttonID == 19) {
			OpenCosmeticsSelectorProcedure.execute(world, x, y, z, entity);
		}
	}
}
