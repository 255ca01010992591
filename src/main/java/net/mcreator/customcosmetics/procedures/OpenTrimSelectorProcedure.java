/*
 * Opens the trim selector for the cosmetic the player last selected, first choosing which trim
 * layer tab to show. The selected id is cut at its first '[' to get the base id, which is looked
 * up across the server categories. The player's file then supplies the trims unlocked for that
 * cosmetic. The first layer, in trimIcons order, that holds any unlocked trim among the cosmetic's
 * trim definitions becomes the open trim category, and its indexes are reset. Missing files, an
 * unknown cosmetic or no unlocked layer leave the variables unchanged, and the menu opens
 * regardless for server players.
 */
package net.mcreator.customcosmetics.procedures;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import net.mcreator.customcosmetics.CosmeticsManager;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.mcreator.customcosmetics.world.inventory.TrimSelectorMenu;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.LevelAccessor;

public class OpenTrimSelectorProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;

		String playerUUID = entity.getStringUUID().replace("-", "");
		Path playerFilePath = CosmeticsManager.getWorldCosmeticsDir().resolve("playerdata").resolve(playerUUID + ".json");
		Path cosmeticsFilePath = CosmeticsManager.getServerCosmeticsFile();

		var vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
		String lastSelected = vars.lastSelectedCosmetic;
		// A selection such as hat[gold] gives baseId hat; an id without '[' is used whole.
		String baseId = lastSelected.contains("[") ? lastSelected.substring(0, lastSelected.indexOf("[")) : lastSelected;

		if (Files.exists(playerFilePath) && Files.exists(cosmeticsFilePath)) {
			try (Reader pReader = Files.newBufferedReader(playerFilePath); Reader cReader = Files.newBufferedReader(cosmeticsFilePath)) {
				JsonObject playerJson = JsonParser.parseReader(pReader).getAsJsonObject();
				JsonObject serverJson = JsonParser.parseReader(cReader).getAsJsonObject();

				String category = "";
				JsonObject cosmeticData = null;

				// The first category holding baseId wins, so an id listed in two categories
				// resolves to the earlier key.
				for (String catKey : serverJson.keySet()) {
					if (serverJson.getAsJsonObject(catKey).has(baseId)) {
						category = catKey;
						cosmeticData = serverJson.getAsJsonObject(catKey).getAsJsonObject(baseId);
						break;
					}
				}

				// Both keys are needed: trimIcons gives the layer order, and trims gives the trim
				// ids within each layer.
				if (cosmeticData != null && cosmeticData.has("trims") && cosmeticData.has("trimIcons")) {
					Set<String> unlockedTrims = new HashSet<>();
					// The player entry is read only under the category where the server file holds
					// the cosmetic.
					if (playerJson.has(category) && playerJson.getAsJsonObject(category).has(baseId)) {
						JsonElement pTrims = playerJson.getAsJsonObject(category).get(baseId);
						// Player data may hold either an array of trim ids or a single id string;
						// both forms end up in unlockedTrims.
						if (pTrims.isJsonArray()) {
							for (JsonElement t : pTrims.getAsJsonArray())
								unlockedTrims.add(t.getAsString());
						} else {
							unlockedTrims.add(pTrims.getAsString());
						}
					}

					JsonObject trimIcons = cosmeticData.getAsJsonObject("trimIcons");
					JsonArray trimDefs = cosmeticData.getAsJsonArray("trims");

					String firstValidLayer = "";

					// Pick the first trim layer containing at least one unlocked trim
					for (String layerName : trimIcons.keySet()) {
						boolean layerHasUnlock = false;

						// Each element of trims is an object keyed by layer name, and a layer's
						// keys are trim ids. With trimIcons keys [base, accent], trims
						// [{base:{red}}, {accent:{blue}}] and blue unlocked, base finds no match
						// and accent is chosen.
						for (JsonElement def : trimDefs) {
							JsonObject layerObj = def.getAsJsonObject();
							if (layerObj.has(layerName)) {
								JsonObject trimsInLayer = layerObj.getAsJsonObject(layerName);
								for (String tId : trimsInLayer.keySet()) {
									if (unlockedTrims.contains(tId)) {
										layerHasUnlock = true;
										break;
									}
								}
							}
							// Stop scanning definitions once this layer has a match.
							if (layerHasUnlock)
								break;
						}

						if (layerHasUnlock) {
							firstValidLayer = layerName;
							break;
						}
					}

					// If no layer has an unlocked trim, the previous trim tab and indexes are
					// kept.
					if (!firstValidLayer.isEmpty()) {
						vars.trimCategoryOpen = firstValidLayer;
						vars.trimIndex = 0.0;
						vars.trimCatIndex = 0.0;
						vars.markSyncDirty();
					}
				}
			} catch (IOException | JsonParseException e) {
				e.printStackTrace();
			}
		}

		// The menu opens the same way as in the cosmetics selector, using TrimSelectorMenu and its
		// own title.
		if (entity instanceof ServerPlayer _ent) {
			BlockPos _bpos = BlockPos.containing(x, y, z);
			_ent.openMenu(new MenuProvider() {
				@Override
				public Component getDisplayName() {
					return Component.literal("TrimSelector");
				}

				@Override
				public boolean shouldTriggerClientSideContainerClosingOnOpen() {
					return false;
				}

				@Override
				public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
					return new TrimSelectorMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
				}
			}, _bpos);
		}
	}

}
