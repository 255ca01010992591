/*
 * Advances the trim grid one page for the open layer of the last selected cosmetic. It loads the
 * player file and the server cosmetics file, finds the first category that holds the base cosmetic
 * id, and collects the trims of the open layer that isTrimOwned confirms the player owns.
 * trimIndex then moves forward by 12, capped so that the last page stays full; with 12 or fewer
 * owned trims it does not move. Any exception is printed and leaves the variables unchanged.
 */
package net.mcreator.customcosmetics.procedures;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.mcreator.customcosmetics.CosmeticsManager;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.world.entity.Entity;

public class TrimRightProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		CustomcosmeticsModVariables.PlayerVariables vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
		String selectedCosmetic = vars.lastSelectedCosmetic;
		String trimCategory = vars.trimCategoryOpen;
		// The cast truncates the stored index.
		int currentTrimIndex = (int) vars.trimIndex;
		if (selectedCosmetic == null || selectedCosmetic.isEmpty() || trimCategory == null || trimCategory.isEmpty())
			return;
		// Drops any trim suffix, so "hat[gold]" is looked up as "hat".
		String baseCosmeticId = selectedCosmetic.contains("[") ? selectedCosmetic.substring(0, selectedCosmetic.indexOf("[")) : selectedCosmetic;
		String playerUUID = entity.getStringUUID().replace("-", "");
		Path playerFilePath = CosmeticsManager.getWorldCosmeticsDir().resolve("playerdata").resolve(playerUUID + ".json");
		Path cosmeticsFilePath = CosmeticsManager.getServerCosmeticsFile();
		if (!Files.exists(playerFilePath) || !Files.exists(cosmeticsFilePath))
			return;
		try (Reader playerReader = Files.newBufferedReader(playerFilePath); Reader cosmeticsReader = Files.newBufferedReader(cosmeticsFilePath)) {
			JsonObject playerCosmetics = JsonParser.parseReader(playerReader).getAsJsonObject();
			JsonObject serverCosmetics = JsonParser.parseReader(cosmeticsReader).getAsJsonObject();
			List<String> availableTrims = new ArrayList<>();
			for (String category : serverCosmetics.keySet()) {
				JsonObject categoryItems = serverCosmetics.getAsJsonObject(category);
				if (!categoryItems.has(baseCosmeticId))
					continue;
				JsonObject cosmetic = categoryItems.getAsJsonObject(baseCosmeticId);
				// A cosmetic without trims ends the search with an empty list, so nothing moves.
				if (!cosmetic.has("trims"))
					break;
				JsonArray trimCategories = cosmetic.getAsJsonArray("trims");
				for (JsonElement categoryElement : trimCategories) {
					JsonObject trimCategoryObj = categoryElement.getAsJsonObject();
					// Every element of the trims array is checked, so trims of the open layer
					// spread over several elements are all collected.
					if (trimCategoryObj.has(trimCategory)) {
						JsonObject trimsInCategory = trimCategoryObj.getAsJsonObject(trimCategory);

						for (String trimName : trimsInCategory.keySet()) {
							if (isTrimOwned(playerCosmetics, category, baseCosmeticId, trimName)) {
								availableTrims.add(trimName);
							}
						}
					}
				}
				// Only the first category that holds the id is searched.
				break;
			}
			final int trimsPerPage = 12;
			if (availableTrims.size() > trimsPerPage) {
				// maxIndex is the start of the last full page: with 30 owned trims it is 18, so 0
				// goes to 12, 12 goes to 18 and 18 stays.
				int maxIndex = availableTrims.size() - trimsPerPage;

				if (currentTrimIndex < maxIndex) {
					vars.trimIndex = Math.min(currentTrimIndex + trimsPerPage, maxIndex);
					vars.markSyncDirty();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true when the player's entry for this cosmetic in this category is an array
	 * containing trimName or a single string equal to it; a missing category or cosmetic, or any
	 * other JSON shape, gives false.
	 */
	private static boolean isTrimOwned(JsonObject playerCosmetics, String category, String cosmeticId, String trimName) {
		if (!playerCosmetics.has(category))
			return false;
		JsonObject categoryItems = playerCosmetics.getAsJsonObject(category);
		if (!categoryItems.has(cosmeticId))
			return false;
		JsonElement trimsElement = categoryItems.get(cosmeticId);
		if (trimsElement.isJsonArray()) {
			for (JsonElement item : trimsElement.getAsJsonArray()) if (item.getAsString().equals(trimName)) return true;
		} else if (trimsElement.isJsonPrimitive()) {
			return trimsElement.getAsString().equals(trimName);
		}
		return false;
	}
}
