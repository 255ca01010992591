/*
 * Toggles one trim on the last selected cosmetic when a slot of the trim grid is pressed. The slot
 * plus trimIndex picks from the player's unlocked trims, in player-file order, that belong to the
 * open layer in trimCategoryOpen. Capes and elytras are rewritten in playerCape or playerElytra by
 * handleSpecialCosmetic; every other category is rewritten inside the "$"-separated activeCosmetic
 * string by toggleTrim. Both use getTrimLayer to find which layer a stored trim belongs to, so the
 * trim already stored for that layer is removed or replaced, and both store "id[trim1,trim2]" and
 * mark the variables for sync.
 */
package net.mcreator.customcosmetics.procedures;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import net.mcreator.customcosmetics.CosmeticsManager;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.world.entity.Entity;

public class TrimSelectButtonProcedure {
	public static void execute(Entity entity, int slotIndex) {
		if (entity == null)
			return;
		CustomcosmeticsModVariables.PlayerVariables _vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
		String currentTrimLayer = _vars.trimCategoryOpen;
		String cosmeticToTrim = _vars.lastSelectedCosmetic;
		if (currentTrimLayer == null || currentTrimLayer.isEmpty() || cosmeticToTrim == null || cosmeticToTrim.isEmpty())
			return;
		String playerUUID = entity.getStringUUID().replace("-", "");
		Path cosmeticsFilePath = CosmeticsManager.getServerCosmeticsFile();
		Path playerFilePath = CosmeticsManager.getWorldCosmeticsDir().resolve("playerdata").resolve(playerUUID + ".json");
		if (!Files.exists(playerFilePath) || !Files.exists(cosmeticsFilePath))
			return;
		try (Reader playerReader = Files.newBufferedReader(playerFilePath)) {
			try (Reader cosmeticsReader = Files.newBufferedReader(cosmeticsFilePath)) {
				JsonObject playerCosmetics = JsonParser.parseReader(playerReader).getAsJsonObject();
				JsonObject serverCosmetics = JsonParser.parseReader(cosmeticsReader).getAsJsonObject();
				// The category is looked up by the id with any trim suffix removed; no matching
				// category ends the call.
				String cosmeticCategory = findCosmeticCategory(serverCosmetics, cosmeticToTrim);
				if (cosmeticCategory == null)
					return;
				// Capes and elytras keep their trims in their own variables instead of the active cosmetic list
				if (cosmeticCategory.equalsIgnoreCase("Capes") || cosmeticCategory.equalsIgnoreCase("Elytras")) {
					handleSpecialCosmetic(entity, _vars, cosmeticCategory, cosmeticToTrim, currentTrimLayer, playerCosmetics, serverCosmetics, slotIndex);
					return;
				}
				// Slot order follows the player's unlocked list, not the order of the server
				// definition.
				List<String> unlockedTrimsInOrder = getUnlockedTrimsInOrder(playerCosmetics, cosmeticToTrim);
				JsonObject cosmeticData = serverCosmetics.getAsJsonObject(cosmeticCategory).getAsJsonObject(cosmeticToTrim);
				if (!cosmeticData.has("trims"))
					return;
				JsonArray trimLayers = cosmeticData.getAsJsonArray("trims");
				List<String> availableTrims = new ArrayList<>();
				// The outer loop runs over unlocked ids so the resulting list keeps the player's
				// order while being filtered to the open layer.
				for (String trimId : unlockedTrimsInOrder) {
					for (JsonElement layerElement : trimLayers) {
						JsonObject layer = layerElement.getAsJsonObject();
						if (layer.has(currentTrimLayer)) {
							JsonObject trimLayer = layer.getAsJsonObject(currentTrimLayer);
							if (trimLayer.has(trimId))
								availableTrims.add(trimId);
						}
					}
				}
				// The slot is relative to the page start held in trimIndex. An offset outside
				// the list does nothing.
				int totalOffset = slotIndex + (int) _vars.trimIndex;
				if (totalOffset < 0 || totalOffset >= availableTrims.size())
					return;
				String selectedTrim = availableTrims.get(totalOffset);
				toggleTrim(entity, _vars, cosmeticToTrim, selectedTrim, currentTrimLayer, cosmeticCategory, serverCosmetics);
			}
		} catch (IOException | JsonParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the result in playerCape or playerElytra as "id[trim1,trim2]". When the stored value
	 * is this cosmetic with trims, those trims are kept; any other stored value is replaced.
	 */
	private static void handleSpecialCosmetic(Entity entity, CustomcosmeticsModVariables.PlayerVariables vars, String category, String cosmeticId, String trimLayer, JsonObject playerCosmetics, JsonObject serverCosmetics, int slotIndex) {
		// The same filtering and offset as in execute, applied to the cape or elytra definition.
		JsonObject cosmeticData = serverCosmetics.getAsJsonObject(category).getAsJsonObject(cosmeticId);
		if (!cosmeticData.has("trims"))
			return;
		List<String> unlockedTrimsInOrder = getUnlockedTrimsInOrder(playerCosmetics, cosmeticId);
		JsonArray trimLayers = cosmeticData.getAsJsonArray("trims");
		List<String> availableTrims = new ArrayList<>();
		for (String trimId : unlockedTrimsInOrder) {
			for (JsonElement layerElement : trimLayers) {
				JsonObject layer = layerElement.getAsJsonObject();
				if (layer.has(trimLayer)) {
					JsonObject trimLayerObj = layer.getAsJsonObject(trimLayer);
					if (trimLayerObj.has(trimId))
						availableTrims.add(trimId);
				}
			}
		}
		int totalOffset = slotIndex + (int) vars.trimIndex;
		if (totalOffset < 0 || totalOffset >= availableTrims.size())
			return;
		String selectedTrim = availableTrims.get(totalOffset);
		// Category names are matched ignoring case, as in execute.
		String currentValue = category.equalsIgnoreCase("Capes") ? vars.playerCape : vars.playerElytra;
		List<String> existingTrims = new ArrayList<>();
		String baseCosmeticId = cosmeticId;
		// Trims are kept only when the stored value is this cosmetic followed by "[": "wings[a,b]"
		// for id "wings" gives a and b, while a bare "wings" or another cape starts with no trims.
		if (currentValue != null && currentValue.startsWith(cosmeticId + "[")) {
			baseCosmeticId = currentValue.substring(0, currentValue.indexOf("["));
			// Takes the text between the first "[" and the first "]" and drops blank entries after
			// trimming.
			String trimList = currentValue.substring(currentValue.indexOf("[") + 1, currentValue.indexOf("]"));
			for (String trim : trimList.split(",")) if (!trim.trim().isEmpty()) existingTrims.add(trim.trim());
		}
		// One trim per layer: selecting the same trim removes it, another trim of that layer replaces it
		boolean trimChanged = false;
		for (int i = 0; i < existingTrims.size(); i++) {
			// With stored a and b, where a is in layer base: choosing c from base gives c,b;
			// choosing a gives b; choosing d from an unused layer gives a,b,d.
			String existingTrimLayer = getTrimLayer(serverCosmetics, category, baseCosmeticId, existingTrims.get(i));
			if (trimLayer.equals(existingTrimLayer)) {
				if (existingTrims.get(i).equals(selectedTrim)) existingTrims.remove(i);
				else existingTrims.set(i, selectedTrim);
				trimChanged = true;
				break;
			}
		}
		if (!trimChanged) {
			existingTrims.add(selectedTrim);
		}
		// When the last trim is removed the bare id is stored without brackets.
		String newValue = existingTrims.isEmpty() ? baseCosmeticId : baseCosmeticId + "[" + String.join(",", existingTrims) + "]";
		if (category.equalsIgnoreCase("Capes")) vars.playerCape = newValue;
		else vars.playerElytra = newValue;
		vars.markSyncDirty();
	}

	/**
	 * Rewrites this cosmetic's entry in activeCosmetic with the trim toggled in its layer. The
	 * entry is found by exact id or by id followed by "[", and its bracketed trims are edited the
	 * same way as for capes and elytras. The LinkedHashSet drops duplicate entries and keeps their
	 * order. If the cosmetic was not active it is added with just the chosen trim.
	 */
	private static void toggleTrim(Entity entity, CustomcosmeticsModVariables.PlayerVariables vars, String cosmeticId, String trimId, String trimLayer, String category, JsonObject serverCosmetics) {
		String activeCosmetics = vars.activeCosmetic;
		Set<String> activeSet = new LinkedHashSet<>();
		if (!activeCosmetics.isEmpty()) {
			for (String cosmetic : activeCosmetics.split("\\$")) if (!cosmetic.isEmpty()) activeSet.add(cosmetic);
		}
		String existingFullID = null;
		for (String active : activeSet) {
			if (active.equals(cosmeticId) || active.startsWith(cosmeticId + "[")) {
				existingFullID = active;
				break;
			}
		}
		List<String> currentTrims = new ArrayList<>();
		if (existingFullID != null && existingFullID.contains("[")) {
			String trimList = existingFullID.substring(existingFullID.indexOf("[") + 1, existingFullID.indexOf("]"));
			for (String t : trimList.split(",")) if (!t.trim().isEmpty()) currentTrims.add(t.trim());
		}
		boolean foundInLayer = false;
		for (int i = 0; i < currentTrims.size(); i++) {
			// The layer is looked up in the server definition, so a stored trim id that no layer
			// lists returns "" and never matches the open layer, which was checked to be
			// non-empty.
			String layer = getTrimLayer(serverCosmetics, category, cosmeticId, currentTrims.get(i));
			if (trimLayer.equals(layer)) {
				if (currentTrims.get(i).equals(trimId)) currentTrims.remove(i);
				else currentTrims.set(i, trimId);
				foundInLayer = true;
				break;
			}
		}
		if (!foundInLayer)
			currentTrims.add(trimId);
		// Removing and re-adding moves the entry to the end: "hat[a]$cape" with trim b from a new
		// layer becomes "cape$hat[a,b]".
		if (existingFullID != null) activeSet.remove(existingFullID);
		String newEntry = currentTrims.isEmpty() ? cosmeticId : cosmeticId + "[" + String.join(",", currentTrims) + "]";
		activeSet.add(newEntry);
		vars.activeCosmetic = String.join("$", activeSet);
		vars.markSyncDirty();
	}

	/**
	 * Returns the name of the first layer, across the trims array, whose object contains trimId; a
	 * missing category, cosmetic, trims array or match gives "".
	 */
	private static String getTrimLayer(JsonObject serverCosmetics, String category, String baseCosmeticId, String trimId) {
		if (serverCosmetics == null || !serverCosmetics.has(category))
			return "";
		JsonObject cosmeticObj = serverCosmetics.getAsJsonObject(category).getAsJsonObject(baseCosmeticId);
		if (cosmeticObj == null || !cosmeticObj.has("trims"))
			return "";
		JsonArray trimLayers = cosmeticObj.getAsJsonArray("trims");
		for (JsonElement layerElement : trimLayers) {
			JsonObject layer = layerElement.getAsJsonObject();
			for (String layerName : layer.keySet()) if (layer.getAsJsonObject(layerName).has(trimId)) return layerName;
		}
		return "";
	}

	/**
	 * Returns the first category, in the server file's key order, that holds the id with any trim
	 * suffix removed, or null if none does.
	 */
	private static String findCosmeticCategory(JsonObject serverCosmetics, String cosmeticId) {
		String baseId = cosmeticId.contains("[") ? cosmeticId.substring(0, cosmeticId.indexOf("[")) : cosmeticId;
		for (String category : serverCosmetics.keySet()) {
			if (serverCosmetics.getAsJsonObject(category).has(baseId))
				return category;
		}
		return null;
	}

	/**
	 * Gathers trim ids from every category in which the player's entry for this id is an array,
	 * keeping each id once in first-seen order; an entry held as a single string adds nothing
	 * here.
	 */
	private static List<String> getUnlockedTrimsInOrder(JsonObject playerCosmetics, String cosmeticId) {
		List<String> unlockedTrims = new ArrayList<>();
		for (String category : playerCosmetics.keySet()) {
			JsonObject categoryItems = playerCosmetics.getAsJsonObject(category);
			if (categoryItems.has(cosmeticId)) {
				JsonElement trimsElement = categoryItems.get(cosmeticId);
				if (trimsElement != null && trimsElement.isJsonArray()) {
					for (JsonElement element : trimsElement.getAsJsonArray()) {
						String trimId = element.getAsString();
						if (!unlockedTrims.contains(trimId))
							unlockedTrims.add(trimId);
					}
				}
			}
		}
		return unlockedTrims;
	}
}
