/*
 * Builds a client-side dummy player whose persistent data tells the renderer which trimmed
 * cosmetic to draw in one trim slot. One RemotePlayer is cached statically and rebuilt only when
 * the real player's level changes, with every model part switched on through a reflectively
 * fetched data key. For the last selected cosmetic, execute gathers the unlocked trim ids of the
 * requested layer from the cached server and player data and picks the one at startIndex. It
 * writes base[trim] as displayCosmetic and records it in usedTrims, and any failed lookup marks
 * the slot locked. resetPersistentData restores an entity's display flags afterwards.
 */
package net.mcreator.customcosmetics.procedures;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.mcreator.customcosmetics.CosmeticsManager;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelPart;

public class RenderTrimSlotProcedure {

	/**
	 * The same object is returned while the level is unchanged, so its persistent data reflects
	 * only the latest call.
	 */
	private static RemotePlayer dummyPlayer;
	private static EntityDataAccessor<Byte> PLAYER_MODEL_CUSTOMISATION = null;

	// The model-customisation data key is private in Player, so it is fetched reflectively
	static {
		try {
			Field f = Player.class.getDeclaredField("DATA_PLAYER_MODE_CUSTOMISATION");
			f.setAccessible(true);
			// Stays null if the field lookup fails, and model parts then keep their defaults.
			PLAYER_MODEL_CUSTOMISATION = (EntityDataAccessor<Byte>) f.get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Entity execute(Entity entity, List<String> usedTrims, int startIndex, String trimLayer) {
		if (!(entity instanceof Player player))
			return null;

		// Rebuilt on first use and whenever a different level object is in use.
		if (dummyPlayer == null || dummyPlayer.level() != player.level()) {
			dummyPlayer = new RemotePlayer(Minecraft.getInstance().level, player.getGameProfile());
			if (PLAYER_MODEL_CUSTOMISATION != null) {
				byte bitmask = 0;
				// ORing every part's mask turns on all model parts.
				for (PlayerModelPart part : PlayerModelPart.values())
					bitmask |= part.getMask();
				dummyPlayer.getEntityData().set(PLAYER_MODEL_CUSTOMISATION, bitmask);
			}
		}

		dummyPlayer.setPos(player.getX(), player.getY(), player.getZ());
		dummyPlayer.tickCount = player.tickCount;
		dummyPlayer.setPose(Pose.STANDING);

		CompoundTag dummyData = dummyPlayer.getPersistentData();
		// These flags are read back on the rendering side; resetPersistentData removes inGUI and
		// sets displayPlayer back to true.
		dummyData.putBoolean("inGUI", true);
		dummyData.putBoolean("displayPlayer", false);

		var vars = player.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
		String lastSelectedCosmetic = vars.lastSelectedCosmetic;

		if (lastSelectedCosmetic != null && !lastSelectedCosmetic.isEmpty()) {

			JsonObject cachedServerObject = CosmeticsManager.readCachedCosmeticsFile();
			JsonObject cachedPlayerObject = CosmeticsManager.readCachedPlayerFile();

			// For example, hat[gold] becomes hat.
			String baseCosmeticId = lastSelectedCosmetic.contains("[") ? lastSelectedCosmetic.substring(0, lastSelectedCosmetic.indexOf("[")) : lastSelectedCosmetic;
			String cosmeticCategory = getCosmeticCategory(cachedServerObject, baseCosmeticId);

			// An empty category means no server category lists the base id.
			if (cosmeticCategory.isEmpty()) {
				dummyData.putString("displayCosmetic", "locked");
				return dummyPlayer;
			}

			JsonObject categoryObj = cachedServerObject.getAsJsonObject(cosmeticCategory);
			if (categoryObj == null || !categoryObj.has(baseCosmeticId)) {
				dummyData.putString("displayCosmetic", "locked");
				return dummyPlayer;
			}

			JsonObject cosmeticObj = categoryObj.getAsJsonObject(baseCosmeticId);
			if (!cosmeticObj.has("trims")) {
				dummyData.putString("displayCosmetic", "locked");
				return dummyPlayer;
			}

			JsonArray trimLayers = cosmeticObj.getAsJsonArray("trims");
			List<String> availableTrimIds = new ArrayList<>();

			// Ids are gathered in file order across every trims element that has trimLayer, so
			// startIndex counts only unlocked trims. With layer ids red, blue and green, and blue
			// and green unlocked, the list is [blue, green] and startIndex 1 selects green.
			for (JsonElement layerElement : trimLayers) {
				JsonObject layerObj = layerElement.getAsJsonObject();
				if (!layerObj.has(trimLayer))
					continue;

				JsonObject trimLayerObj = layerObj.getAsJsonObject(trimLayer);

				for (String trimId : trimLayerObj.keySet()) {
					if (hasPlayerUnlockedTrim(cachedPlayerObject, baseCosmeticId, trimId)) {
						availableTrimIds.add(trimId);
					}
				}
			}

			// An index past the end of the unlocked list marks the slot locked.
			if (startIndex >= availableTrimIds.size()) {
				dummyData.putString("displayCosmetic", "locked");
				return dummyPlayer;
			}

			String selectedTrimId = availableTrimIds.get(startIndex);
			String displayCosmetic = baseCosmeticId + "[" + selectedTrimId + "]";

			dummyData.putString("displayCosmetic", displayCosmetic);
			dummyData.putString("displayType", cosmeticCategory);
			// usedTrims is the caller's list and grows by one entry for each filled slot.
			usedTrims.add(displayCosmetic);

		} else {
			dummyData.putString("displayCosmetic", "locked");
		}

		return dummyPlayer;
	}

	/**
	 * Returns the first category whose object has the id, or an empty string when none does or an
	 * argument is null.
	 */
	private static String getCosmeticCategory(JsonObject serverData, String cosmeticId) {
		if (serverData == null || cosmeticId == null)
			return "";
		for (String category : serverData.keySet()) {
			if (serverData.getAsJsonObject(category).has(cosmeticId))
				return category;
		}
		return "";
	}

	/**
	 * Searches every player category, not only the cosmetic's own. An array value that lacks
	 * trimId lets later categories be checked, while a single string value ends the search with
	 * its equality result.
	 */
	private static boolean hasPlayerUnlockedTrim(JsonObject playerData, String cosmeticId, String trimId) {
		if (playerData == null || cosmeticId == null || trimId == null)
			return false;

		for (String category : playerData.keySet()) {
			JsonObject cat = playerData.getAsJsonObject(category);
			if (cat.has(cosmeticId)) {
				JsonElement el = cat.get(cosmeticId);
				if (el.isJsonArray()) {
					for (JsonElement t : el.getAsJsonArray()) {
						if (t.getAsString().equals(trimId))
							return true;
					}
				} else if (el.isJsonPrimitive()) {
					return el.getAsString().equals(trimId);
				}
			}
		}
		return false;
	}

	/**
	 * Removes the GUI flags from an entity, shows the player again, and sets the cosmetic to
	 * display to resetDisplay.
	 */
	public static void resetPersistentData(Entity entity, String resetDisplay) {
		if (entity != null) {
			CompoundTag nbt = entity.getPersistentData();
			nbt.remove("inGUI");
			nbt.remove("onlyTrim");
			nbt.putBoolean("displayPlayer", true);
			nbt.putString("displayCosmetic", resetDisplay);
		}
	}
}
