/*
 * Keeps each player's cosmetic selector state in a serializable data attachment and mirrors it to
 * clients. The attachment saves and loads through serializeNBT and deserializeNBT. On login the
 * server sends the full state to the player and to everyone tracking it. After that, a copy goes
 * out at the end of any player tick in which markSyncDirty has set the flag. The client handler
 * looks up the entity by id and overwrites its attachment from the received copy.
 */
package net.mcreator.customcosmetics.network;

import net.mcreator.customcosmetics.CustomcosmeticsMod;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public class CustomcosmeticsModVariables {
	public static final DeferredRegister<AttachmentType<?>> ATTACHMENT_TYPES = DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, CustomcosmeticsMod.MODID);
	/**
	 * Being serializable, the attachment is saved with the player. A player with no saved data
	 * gets a new PlayerVariables with the defaults below.
	 */
	public static final DeferredHolder<AttachmentType<?>, AttachmentType<PlayerVariables>> PLAYER_VARIABLES = ATTACHMENT_TYPES.register("player_variables", () -> AttachmentType.serializable(() -> new PlayerVariables()).build());

	@EventBusSubscriber
	public static class EventBusVariableHandlers {
		@SubscribeEvent
		public static void onPlayerLoggedInSyncPlayerVariables(PlayerEvent.PlayerLoggedInEvent event) {
			// The instanceof check limits syncing to server-side players; the client-side copy of
			// the event does nothing.
			if (event.getEntity() instanceof ServerPlayer player)
				player.getData(PLAYER_VARIABLES).syncPlayerVariables(event.getEntity());
		}

		@SubscribeEvent
		public static void onPlayerTickUpdateSyncPlayerVariables(PlayerTickEvent.Post event) {
			// Code that changes a field must call markSyncDirty, or clients keep the old values
			// until the next login.
			if (event.getEntity() instanceof ServerPlayer player && player.getData(PLAYER_VARIABLES)._syncDirty) {
				player.getData(PLAYER_VARIABLES).syncPlayerVariables(event.getEntity());
				// The flag is cleared after sending, so several changes made within one tick
				// produce a single packet.
				player.getData(PLAYER_VARIABLES)._syncDirty = false;
			}
		}
	}

	public static class PlayerVariables implements INBTSerializable<CompoundTag> {
		/**
		 * Not written to NBT, so a loaded player always starts with the flag clear.
		 */
		boolean _syncDirty = false;
		public String activeCosmetic = "";
		public double categoryIndex = 0;
		public String categoryOpen = "";
		public double cosmeticIndex = 0;
		public double DisplayEntityRotation = 0;
		/**
		 * True only for a player without saved data; loading overwrites it with the stored value.
		 */
		public boolean firstJoin = true;
		public String lastSelectedCosmetic = "";
		public String playerCape = "";
		public String playerElytra = "";
		public String playerModel = "";
		public String trimCategoryOpen = "";
		public double trimCatIndex = 0;
		public double trimIndex = 0;

		@Override
		public CompoundTag serializeNBT(HolderLookup.Provider lookupProvider) {
			CompoundTag nbt = new CompoundTag();
			nbt.putString("activeCosmetic", activeCosmetic);
			nbt.putDouble("categoryIndex", categoryIndex);
			nbt.putString("categoryOpen", categoryOpen);
			nbt.putDouble("cosmeticIndex", cosmeticIndex);
			nbt.putDouble("DisplayEntityRotation", DisplayEntityRotation);
			nbt.putBoolean("firstJoin", firstJoin);
			nbt.putString("lastSelectedCosmetic", lastSelectedCosmetic);
			nbt.putString("playerCape", playerCape);
			nbt.putString("playerElytra", playerElytra);
			nbt.putString("playerModel", playerModel);
			nbt.putString("trimCategoryOpen", trimCategoryOpen);
			nbt.putDouble("trimCatIndex", trimCatIndex);
			nbt.putDouble("trimIndex", trimIndex);
			return nbt;
		}

		@Override
		public void deserializeNBT(HolderLookup.Provider lookupProvider, CompoundTag nbt) {
			// Missing keys read back as the CompoundTag defaults of empty string, 0.0 and false. A
			// tag without firstJoin therefore yields false, not the field's initial true.
			activeCosmetic = nbt.getString("activeCosmetic");
			categoryIndex = nbt.getDouble("categoryIndex");
			categoryOpen = nbt.getString("categoryOpen");
			cosmeticIndex = nbt.getDouble("cosmeticIndex");
			DisplayEntityRotation = nbt.getDouble("DisplayEntityRotation");
			firstJoin = nbt.getBoolean("firstJoin");
			lastSelectedCosmetic = nbt.getString("lastSelectedCosmetic");
			playerCape = nbt.getString("playerCape");
			playerElytra = nbt.getString("playerElytra");
			playerModel = nbt.getString("playerModel");
			trimCategoryOpen = nbt.getString("trimCategoryOpen");
			trimCatIndex = nbt.getDouble("trimCatIndex");
			trimIndex = nbt.getDouble("trimIndex");
		}

		public void markSyncDirty() {
			_syncDirty = true;
		}

		/**
		 * Entities that are not server players are ignored.
		 */
		public void syncPlayerVariables(Entity entity) {
			if (entity instanceof ServerPlayer serverPlayer)
				PacketDistributor.sendToPlayersTrackingEntityAndSelf(serverPlayer, new PlayerVariablesSyncMessage(this, serverPlayer.getId()));
		}
	}

	public record PlayerVariablesSyncMessage(PlayerVariables data, int entityId) implements CustomPacketPayload {
		public static final Type<PlayerVariablesSyncMessage> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath(CustomcosmeticsMod.MODID, "player_variables_sync"));
		public static final StreamCodec<FriendlyByteBuf, PlayerVariablesSyncMessage> STREAM_CODEC = StreamCodec.of((FriendlyByteBuf buffer, PlayerVariablesSyncMessage message) -> {
			// The payload is an NBT tag followed by the entity id. serializeNBT does not use its
			// provider, so passing null works here.
			buffer.writeNbt(message.data().serializeNBT(null));
			buffer.writeInt(message.entityId());
		}, (FriendlyByteBuf buffer) -> {
			PlayerVariables data = new PlayerVariables();
			// The tag is read before the int, matching the writer's order.
			data.deserializeNBT(null, buffer.readNbt());
			return new PlayerVariablesSyncMessage(data, buffer.readInt());
		});

		@Override
		public Type<PlayerVariablesSyncMessage> type() {
			return TYPE;
		}

		public static void handleData(final PlayerVariablesSyncMessage message, final IPayloadContext context) {
			// Only clientbound packets with data are applied.
			if (context.flow().isClientbound() && message.data != null) {
				context.enqueueWork(() -> {
					Entity entity = context.player().level().getEntity(message.entityId());
					// Entities not loaded on the client are skipped, and their values stay stale
					// until the next sync. Found entities have their existing attachment refilled
					// through an NBT round trip instead of being replaced.
					if (entity != null)
						entity.getData(PLAYER_VARIABLES).deserializeNBT(entity.registryAccess(), message.data.serializeNBT(entity.registryAccess()));
				});
			}
		}
	}
}
