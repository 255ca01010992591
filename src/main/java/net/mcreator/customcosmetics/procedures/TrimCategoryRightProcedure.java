/*
 * Scrolls the trim layer tabs one step right for the last selected cosmetic, counting its
 * trimIcons layers from the server cosmetics file. With three tabs visible at once, trimCatIndex
 * can rise only as far as the layer count minus three.
 */
package net.mcreator.customcosmetics.procedures;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.mcreator.customcosmetics.CosmeticsManager;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.world.entity.Entity;

public class TrimCategoryRightProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;

		var vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
		String lastSelectedCosmetic = vars.lastSelectedCosmetic;
		// The stored double is truncated to an int for the comparison.
		int currentIndex = (int) vars.trimCatIndex;

		if (lastSelectedCosmetic == null || lastSelectedCosmetic.isEmpty())
			return;

		String baseCosmeticId = lastSelectedCosmetic.contains("[") ? lastSelectedCosmetic.substring(0, lastSelectedCosmetic.indexOf("[")) : lastSelectedCosmetic;

		Path cosmeticsFilePath = CosmeticsManager.getServerCosmeticsFile();
		if (!Files.exists(cosmeticsFilePath))
			return;

		try (Reader cosmeticsReader = Files.newBufferedReader(cosmeticsFilePath)) {
			JsonObject serverCosmetics = JsonParser.parseReader(cosmeticsReader).getAsJsonObject();
			int maxTrimLayers = 0;

			for (String category : serverCosmetics.keySet()) {
				JsonObject categoryItems = serverCosmetics.getAsJsonObject(category);
				// Only the first category holding the base id is counted, and a cosmetic without
				// trimIcons leaves the count at 0, so nothing scrolls.
				if (categoryItems.has(baseCosmeticId)) {
					JsonObject cosmeticData = categoryItems.getAsJsonObject(baseCosmeticId);
					if (cosmeticData.has("trimIcons")) {
						JsonObject trimIcons = cosmeticData.getAsJsonObject("trimIcons");
						maxTrimLayers = trimIcons.keySet().size();
					}
					break;
				}
			}

			int visibleTabs = 3;

			// Only scroll while tabs beyond the visible ones remain
			if (maxTrimLayers > visibleTabs) {
				// With 5 layers, maxIndex is 2, so indexes 0, 1 and 2 show tabs 1-3, 2-4 and 3-5.
				int maxIndex = maxTrimLayers - visibleTabs;

				if (currentIndex < maxIndex) {
					vars.trimCatIndex = currentIndex + 1;
					vars.markSyncDirty();
				}
			}

		} catch (Exception e) {
			// Any read or parse failure is only printed, and the index stays unchanged.
			e.printStackTrace();
		}
	}
}
