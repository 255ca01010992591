/*
 * Carries a button press from the cosmetics selector to the server as four ints: a button id and a
 * block position. The codec writes and reads the ints in one fixed order. handleData accepts only
 * serverbound packets and queues the work on the game thread. handleButtonAction then maps the id
 * to a single procedure, and ids outside 0..34 do nothing.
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

import net.mcreator.customcosmetics.procedures.OpenTrimSelectorProcedure;
import net.mcreator.customcosmetics.procedures.GuiSelectButtonProcedure;
import net.mcreator.customcosmetics.procedures.DisplayEntityRotateRightProcedure;
import net.mcreator.customcosmetics.procedures.DisplayEntityRotateLeftProcedure;
import net.mcreator.customcosmetics.procedures.CosmeticsRightProcedure;
import net.mcreator.customcosmetics.procedures.CosmeticsLeftProcedure;
import net.mcreator.customcosmetics.procedures.CategorySelectButtonProcedure;
import net.mcreator.customcosmetics.procedures.CategoryRightProcedure;
import net.mcreator.customcosmetics.procedures.CategoryLeftProcedure;
import net.mcreator.customcosmetics.CustomcosmeticsMod;

/**
 * Button ids: 0/1 category arrows, 2..5 category tabs, 6..29 slots, 30/31 page arrows,
 * 32/33 rotate buttons, 34 trims.
 */
public record CosmeticsSelectorButtonMessage(int buttonID, int x, int y, int z) implements CustomPacketPayload {
	public static final Type<CosmeticsSelectorButtonMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(CustomcosmeticsMod.MODID, "cosmetics_selector_buttons"));
	/**
	 * The writer and the reader must both keep the order buttonID, x, y, z. Changing one side
	 * alone shifts every later int.
	 */
	public static final StreamCodec<RegistryFriendlyByteBuf, CosmeticsSelectorButtonMessage> STREAM_CODEC = StreamCodec.of((RegistryFriendlyByteBuf buffer, CosmeticsSelectorButtonMessage message) -> {
		buffer.writeInt(message.buttonID);
		buffer.writeInt(message.x);
		buffer.writeInt(message.y);
		buffer.writeInt(message.z);
	}, (RegistryFriendlyByteBuf buffer) -> new CosmeticsSelectorButtonMessage(buffer.readInt(), buffer.readInt(), buffer.readInt(), buffer.readInt()));

	@Override
	public Type<CosmeticsSelectorButtonMessage> type() {
		return TYPE;
	}

	public static void handleData(final CosmeticsSelectorButtonMessage message, final IPayloadContext context) {
		// Packets flowing the other way are dropped. enqueueWork defers the call to the main game
		// thread, where the player and world are updated.
		if (context.flow() == PacketFlow.SERVERBOUND) {
			context.enqueueWork(() -> handleButtonAction(context.player(), message.buttonID, message.x, message.y, message.z));
		}
	}

	/**
	 * The ids are tested as separate ifs, but the ranges don't overlap, so at most one procedure
	 * runs per press.
	 */
	public static void handleButtonAction(Player entity, int buttonID, int x, int y, int z) {
		Level world = entity.level();
		if (buttonID == 0) {
			CategoryLeftProcedure.execute(entity);
		}
		if (buttonID == 1) {
			CategoryRightProcedure.execute(entity);
		}
		// Tabs 2..5 become category indices 0..3; for example, id 4 passes 2.
		if (buttonID >= 2 && buttonID <= 5) {
			CategorySelectButtonProcedure.execute(entity, buttonID - 2);
		}
		// Slots 6..29 become slot indices 0..23; for example, id 29 passes 23 and id 6 passes 0.
		if (buttonID >= 6 && buttonID <= 29) {
			GuiSelectButtonProcedure.execute(entity, buttonID - 6);
		}
		if (buttonID == 30) {
			CosmeticsLeftProcedure.execute(entity);
		}
		if (buttonID == 31) {
			CosmeticsRightProcedure.execute(entity);
		}
		if (buttonID == 32) {
			DisplayEntityRotateLeftProcedure.execute(entity);
		}
		if (buttonID == 33) {
			DisplayEntityRotateRightProcedure.execute(entity);
		}
		// Only this branch uses world and the x, y, z from the packet. Every other branch takes
		// just the player.
		if (buttonID == 34) {
			OpenTrimSelectorProcedure.execute(world, x, y, z, entity);
		}
	}
}
