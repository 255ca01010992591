/*
 * Opens the cosmetics selector menu for a player, first pointing the saved selection at a category
 * the player owns something in. It reads the player's file under the world cosmetics directory and
 * the server cosmetics file, then walks the server categories in key order. The first category
 * whose player entry is a non-empty object becomes the open category, and both indexes are reset
 * to zero. If either file is missing or cannot be read, the selection is left as it was, and a
 * server-side player still gets the menu.
 */
package net.mcreator.customcosmetics.procedures;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.mcreator.customcosmetics.CosmeticsManager;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.mcreator.customcosmetics.world.inventory.CosmeticsSelectorMenu;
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

public class OpenCosmeticsSelectorProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;

		// Dashes are stripped, so the file name is the UUID's 32 hex digits followed by .json.
		String playerUUID = entity.getStringUUID().replace("-", "");
		Path playerFilePath = CosmeticsManager.getWorldCosmeticsDir().resolve("playerdata").resolve(playerUUID + ".json");

		Path cosmeticsFilePath = CosmeticsManager.getServerCosmeticsFile();

		// Both files must exist; otherwise the stored selection is not touched and control falls
		// through to opening the menu.
		if (Files.exists(playerFilePath) && Files.exists(cosmeticsFilePath)) {
			try (Reader pReader = Files.newBufferedReader(playerFilePath); Reader cReader = Files.newBufferedReader(cosmeticsFilePath)) {
				JsonObject playerJson = JsonParser.parseReader(pReader).getAsJsonObject();
				// Malformed JSON in either file raises JsonParseException, which the catch below
				// prints before the menu still opens.
				JsonObject serverJson = JsonParser.parseReader(cReader).getAsJsonObject();

				// Categories the player owns at least one cosmetic in
				List<String> validCategories = new ArrayList<>();
				// Gson keeps object keys in the order they were read, so validCategories follows
				// the server file's order and its first entry is the earliest owned category.
				for (String category : serverJson.keySet()) {
					if (playerJson.has(category)) {
						JsonObject playerCategoryItems = playerJson.getAsJsonObject(category);
						if (playerCategoryItems != null && !playerCategoryItems.entrySet().isEmpty()) {
							validCategories.add(category);
						}
					}
				}

				// When the player owns nothing, the variables keep whatever category and indexes
				// they held before.
				if (!validCategories.isEmpty()) {
					CustomcosmeticsModVariables.PlayerVariables vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
					vars.categoryOpen = validCategories.get(0);
					vars.cosmeticIndex = 0;
					vars.categoryIndex = 0;
					// Flags the changed player variables to be synced.
					vars.markSyncDirty();
				}
			} catch (IOException | JsonParseException e) {
				e.printStackTrace();
			}
		}

		// Only a ServerPlayer opens the menu; for any other entity the procedure ends after any
		// variable change.
		if (entity instanceof ServerPlayer _ent) {
			// BlockPos.containing floors each coordinate, so (3.7, 64.0, -0.5) becomes (3, 64,
			// -1).
			BlockPos _bpos = BlockPos.containing(x, y, z);
			_ent.openMenu(new MenuProvider() {
				@Override
				public Component getDisplayName() {
					return Component.literal("CosmeticsSelector");
				}

				@Override
				public boolean shouldTriggerClientSideContainerClosingOnOpen() {
					// Returning false asks the client not to run its closing handling for the
					// previous screen when this menu opens.
					return false;
				}

				@Override
				public AbstractContainerMenu createMenu(int id, Inventory inventory, Player player) {
					// The position is written into a fresh buffer that the menu constructor reads
					// as extra data, and the same position is also passed to openMenu.
					return new CosmeticsSelectorMenu(id, inventory, new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(_bpos));
				}
			}, _bpos);
		}
	}
}
