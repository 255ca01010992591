/*
 * Switches the open trim layer for the player's last selected cosmetic. It reads the player's JSON
 * file under the world cosmetics directory and the server cosmetics file, then finds the category
 * that holds the base cosmetic id. It collects the layers in which the player owns at least one
 * trim, orders them by the cosmetic's trimIcons keys, and adds the button index to trimCatIndex to
 * pick one. The pick is written to trimCategoryOpen, trimIndex is reset to 0 and the variables are
 * marked for sync; a missing file, a missing entry or an out-of-range index changes nothing.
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.mcreator.customcosmetics.CosmeticsManager;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.world.entity.Entity;

public class TrimCategorySelectButtonProcedure {
	public static void execute(Entity entity, int buttonIndex) {
		if (entity == null)
			return;
		// The player file is named by the UUID with its dashes removed.
		String playerUUID = entity.getStringUUID().replace("-", "");
		Path playerFilePath = CosmeticsManager.getWorldCosmeticsDir().resolve("playerdata").resolve(playerUUID + ".json");
		Path cosmeticsFilePath = CosmeticsManager.getServerCosmeticsFile();
		if (!Files.exists(playerFilePath) || !Files.exists(cosmeticsFilePath))
			return;
		try (Reader playerReader = Files.newBufferedReader(playerFilePath); Reader cosmeticsReader = Files.newBufferedReader(cosmeticsFilePath)) {
			JsonObject playerCosmetics = JsonParser.parseReader(playerReader).getAsJsonObject();
			JsonObject serverCosmetics = JsonParser.parseReader(cosmeticsReader).getAsJsonObject();
			CustomcosmeticsModVariables.PlayerVariables vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
			String lastSelectedCosmetic = vars.lastSelectedCosmetic;
			if (lastSelectedCosmetic == null || lastSelectedCosmetic.isEmpty())
				return;
			// Drops any trim suffix, so "hat[gold,red]" becomes "hat" for lookups in both JSON
			// files.
			String baseCosmeticId = lastSelectedCosmetic.contains("[") ? lastSelectedCosmetic.substring(0, lastSelectedCosmetic.indexOf("[")) : lastSelectedCosmetic;
			String cosmeticCategory = null;
			JsonObject cosmeticData = null;
			// Only the first category that holds the id is used, in the key order of the server
			// file.
			for (String category : serverCosmetics.keySet()) {
				JsonObject categoryItems = serverCosmetics.getAsJsonObject(category);
				if (categoryItems.has(baseCosmeticId)) {
					cosmeticCategory = category;
					cosmeticData = categoryItems.getAsJsonObject(baseCosmeticId);
					break;
				}
			}
			if (cosmeticCategory == null || cosmeticData == null)
				return;
			// The player must own the cosmetic itself under the same category, not just have trims
			// for it.
			if (!playerCosmetics.has(cosmeticCategory) || !playerCosmetics.getAsJsonObject(cosmeticCategory).has(baseCosmeticId))
				return;
			if (!cosmeticData.has("trims") || !cosmeticData.has("trimIcons"))
				return;

			JsonArray trimDefinitions = cosmeticData.getAsJsonArray("trims");
			JsonObject trimIcons = cosmeticData.getAsJsonObject("trimIcons");
			JsonElement unlockedElement = playerCosmetics.getAsJsonObject(cosmeticCategory).get(baseCosmeticId);
			if (unlockedElement == null)
				return;
			Set<String> unlockedTrimIds = new HashSet<>();
			// The player's entry is either an array of owned trim ids or a single trim id string.
			if (unlockedElement.isJsonArray()) {
				for (JsonElement trim : unlockedElement.getAsJsonArray()) unlockedTrimIds.add(trim.getAsString());
			} else {
				unlockedTrimIds.add(unlockedElement.getAsString());
			}
			// A layer is available if the player owns at least one trim in it
			Set<String> availableLayers = new HashSet<>();
			// "trims" is an array of objects, each mapping layer names to objects keyed by trim
			// id.
			for (JsonElement layerElement : trimDefinitions) {
				JsonObject layerObj = layerElement.getAsJsonObject();
				for (String layerName : layerObj.keySet()) {
					JsonObject trimLayer = layerObj.getAsJsonObject(layerName);

					for (String trimId : trimLayer.keySet()) {
						if (unlockedTrimIds.contains(trimId)) {
							availableLayers.add(layerName);
							break;
						}
					}
				}
			}
			List<String> availableLayerList = new ArrayList<>();
			// Order comes from trimIcons, so an owned layer with no icon entry is left out; with
			// icon keys base, accent, pattern and owned layers pattern and base, the list is base,
			// pattern.
			for (String key : trimIcons.keySet()) if (availableLayers.contains(key)) availableLayerList.add(key);
			// trimCatIndex is the first layer shown, so trimCatIndex 2 with button 1 selects list
			// index 3; the cast truncates the stored number.
			int targetIndex = (int) vars.trimCatIndex + buttonIndex;
			if (targetIndex < 0 || targetIndex >= availableLayerList.size())
				return;
			vars.trimCategoryOpen = availableLayerList.get(targetIndex);
			// The trim grid starts again at its first slot for the newly opened layer.
			vars.trimIndex = 0;
			vars.markSyncDirty();
		} catch (IOException | JsonParseException e) {
			e.printStackTrace();
		}
	}
}
