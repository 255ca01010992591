/*
 * Opens the category under a clicked button. categoryOffset is added to categoryIndex, the first
 * category shown, to give a position in the list of available categories. That list is built as in
 * CategoryRightProcedure: player-file key order, keeping categories that are non-empty objects in
 * both files. A hit sets categoryOpen and restarts the cosmetic page at 0. Missing files skip
 * silently, and read or parse errors are printed.
 */
package net.mcreator.customcosmetics.procedures;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.mcreator.customcosmetics.CosmeticsManager;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.world.entity.Entity;

public class CategorySelectButtonProcedure {
      public static void execute(Entity entity, int categoryOffset) {
            if (entity != null) {
                  String playerUUID = entity.getStringUUID().replace("-", "");
                  Path cosmeticsDir = CosmeticsManager.getWorldCosmeticsDir();
                  Path playerDataDir = cosmeticsDir.resolve("playerdata");
                  Path playerFilePath = playerDataDir.resolve(playerUUID + ".json");
                  Path cosmeticsFilePath = CosmeticsManager.getServerCosmeticsFile();
                  CustomcosmeticsModVariables.PlayerVariables _vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
                  if (Files.exists(playerFilePath) && Files.exists(cosmeticsFilePath)) {
                        try (Reader playerReader = Files.newBufferedReader(playerFilePath); Reader cosmeticsReader = Files.newBufferedReader(cosmeticsFilePath)) {
                              JsonObject playerCosmetics = JsonParser.parseReader(playerReader).getAsJsonObject();
                              JsonObject serverCosmetics = JsonParser.parseReader(cosmeticsReader).getAsJsonObject();
                              // For example, with categoryIndex 2 and offset 1, targetIndex is 3,
                              // the fourth available category.
                              int targetIndex = (int)_vars.categoryIndex + categoryOffset;
                              List<String> availableCategories = new ArrayList<>();

                              for (String category : playerCosmetics.keySet()) {
                                    // Only categories present in the server file are considered,
                                    // so both lookups below find something to check.
                                    if (serverCosmetics.has(category)) {
                                          JsonObject playerCategoryItems = playerCosmetics.getAsJsonObject(category);
                                          JsonObject serverCategoryItems = serverCosmetics.getAsJsonObject(category);
                                          if (playerCategoryItems != null && !playerCategoryItems.entrySet().isEmpty() && serverCategoryItems != null && !serverCategoryItems.entrySet().isEmpty()) {
                                                availableCategories.add(category);
                                          }
                                    }
                              }

                              if (!availableCategories.isEmpty()) {
                                    // An offset that points past the list, or a negative result,
                                    // leaves every variable unchanged.
                                    if (targetIndex >= 0 && targetIndex < availableCategories.size()) {
                                          String selectedCategory = availableCategories.get(targetIndex);
                                          _vars.categoryOpen = selectedCategory;
                                          // The page restarts at the first cosmetic, because the
                                          // previous category's offset may exceed the new
                                          // category's size.
                                          _vars.cosmeticIndex = 0.0;
                                          _vars.markSyncDirty();
                                    }
                              }
                        } catch (IOException | JsonParseException e) {
                              e.printStackTrace();
                        }

                  }
            }
      }
}
