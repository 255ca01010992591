/*
 * Moves the category selector forward by one while more categories remain. It reads the player's
 * file and the server cosmetics file straight from disk. A category counts only if it is a
 * non-empty object in both files. A missing file surfaces as an IOException from FileReader and,
 * like a parse error, is printed to stderr with the index left unchanged.
 */
package net.mcreator.customcosmetics.procedures;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.mcreator.customcosmetics.CosmeticsManager;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.world.entity.Entity;

public class CategoryRightProcedure {
      public static void execute(Entity entity) {
            if (entity != null) {
                  // The UUID without dashes names the player's file in the playerdata folder under
                  // the world cosmetics directory.
                  String playerUUID = entity.getStringUUID().replace("-", "");
                  Path cosmeticsDir = CosmeticsManager.getWorldCosmeticsDir();
                  Path playerDataDir = cosmeticsDir.resolve("playerdata");
                  String playerFilePath = playerDataDir.resolve(playerUUID + ".json").toString();
                  String cosmeticsFilePath = CosmeticsManager.getServerCosmeticsFile().toString();

                  try (FileReader playerReader = new FileReader(playerFilePath); FileReader cosmeticsReader = new FileReader(cosmeticsFilePath)) {
                        JsonObject playerCosmetics = JsonParser.parseReader(playerReader).getAsJsonObject();
                        JsonObject serverCosmetics = JsonParser.parseReader(cosmeticsReader).getAsJsonObject();
                        // The cast drops any fraction of the stored double.
                        int currentIndex = (int)entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES).categoryIndex;
                        List<String> availableCategories = new ArrayList<>();

                        for (String category : playerCosmetics.keySet()) {
                              JsonObject playerCategoryItems = playerCosmetics.getAsJsonObject(category);
                              // Gson returns null here when the server file has no such category,
                              // which the check below treats as unavailable.
                              JsonObject serverCategoryItems = serverCosmetics.getAsJsonObject(category);
                              if (playerCategoryItems != null && !playerCategoryItems.entrySet().isEmpty() && serverCategoryItems != null && !serverCategoryItems.entrySet().isEmpty()) {
                                    availableCategories.add(category);
                              }
                        }

                        // With one category per step, the highest start index is the last
                        // category. With 4 categories, maxIndex is 3: index 2 moves to 3, and 3
                        // stays. With zero or one category, nothing changes.
                        int minOnScreen = 1;
                        if (availableCategories.size() > minOnScreen) {
                              int maxIndex = availableCategories.size() - minOnScreen;
                              if (currentIndex < maxIndex) {
                                    CustomcosmeticsModVariables.PlayerVariables data = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
                                    data.categoryIndex = currentIndex + 1;
                                    data.markSyncDirty();
                              }
                        }
                  } catch (IOException | JsonParseException e) {
                        System.err.println("Failed to read cosmetics files for player " + playerUUID + ": " + e.getMessage());
                  }

            }
      }
}
