/*
 * Moves the cosmetic grid in the open category forward by one page of 24. The category name is
 * matched case-insensitively to a key in the player's file, and a list is built of the cosmetics
 * this player can see, using the same filter GuiSelectButtonProcedure uses. cosmeticIndex is then
 * advanced, clamped so the last page stays full. No open category, a missing file, or a category
 * absent from the player file makes no change, and read or parse errors are printed.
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

public class CosmeticsRightProcedure {
      public static void execute(Entity entity) {
            if (entity != null) {
                  CustomcosmeticsModVariables.PlayerVariables _vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
                  // The cast drops any fraction of the stored double.
                  int currentIndex = (int)_vars.cosmeticIndex;
                  String currentCategory = _vars.categoryOpen;
                  if (currentCategory != null && !currentCategory.isEmpty()) {
                        String playerUUID = entity.getStringUUID().replace("-", "");
                        Path cosmeticsFilePath = CosmeticsManager.getServerCosmeticsFile();
                        Path playerFilePath = CosmeticsManager.getWorldCosmeticsDir().resolve("playerdata").resolve(playerUUID + ".json");
                        if (Files.exists(playerFilePath) && Files.exists(cosmeticsFilePath)) {
                              try (Reader playerReader = Files.newBufferedReader(playerFilePath); Reader cosmeticsReader = Files.newBufferedReader(cosmeticsFilePath)) {
                                    JsonObject playerCosmetics = JsonParser.parseReader(playerReader).getAsJsonObject();
                                    JsonObject serverCosmetics = JsonParser.parseReader(cosmeticsReader).getAsJsonObject();
                                    String actualCategoryKey = null;

                                    // The first key that matches in any letter case gives the
                                    // spelling used in both files, in the player file's key order.
                                    for (String key : playerCosmetics.keySet()) {
                                          if (key.equalsIgnoreCase(currentCategory)) {
                                                actualCategoryKey = key;
                                                break;
                                          }
                                    }

                                    if (actualCategoryKey == null) {
                                          return;
                                    }

                                    JsonObject playerCategoryItems = playerCosmetics.getAsJsonObject(actualCategoryKey);
                                    // This is null when the server file lacks the category, which
                                    // the loop below guards against.
                                    JsonObject serverCategoryItems = serverCosmetics.getAsJsonObject(actualCategoryKey);
                                    List<String> availableCosmetics = new ArrayList<>();
                                    // An unset or empty player model counts as "default".
                                    String currentPlayerModel = _vars.playerModel != null && !_vars.playerModel.isEmpty() ? _vars.playerModel : "default";

                                    boolean isCapeOrElytra = actualCategoryKey.equalsIgnoreCase("Capes") || actualCategoryKey.equalsIgnoreCase("Elytras");
                                    // A category missing from the server file lists nothing.
                                    for (String cosmeticName : playerCategoryItems.keySet()) {
                                          if (serverCategoryItems != null && serverCategoryItems.has(cosmeticName)) {
                                                JsonObject itemData = serverCategoryItems.getAsJsonObject(cosmeticName);
                                                // A modelType present in the file is read with
                                                // getAsString, so it must be a JSON primitive.
                                                String modelType = itemData.has("modelType") ? itemData.get("modelType").getAsString() : "default";
                                                // A cosmetic is listed, as GuiSelectButtonProcedure
                                                // lists it, if it has "Models" ("location" for Capes
                                                // and Elytras) and its modelType matches the player's
                                                // model or is "all" or "default". A missing modelType
                                                // counts as "default".
                                                if (itemData.has(isCapeOrElytra ? "location" : "Models") && (modelType.equalsIgnoreCase(currentPlayerModel) || modelType.equalsIgnoreCase("all") || modelType.equalsIgnoreCase("default"))) {
                                                      availableCosmetics.add(cosmeticName);
                                                }
                                          }
                                    }

                                    int cosmeticsPerScreen = 24;
                                    // With 24 or fewer visible cosmetics, everything fits on one
                                    // page and the index never moves.
                                    if (availableCosmetics.size() > cosmeticsPerScreen) {
                                          // maxIndex is the start that shows the last 24
                                          // cosmetics. With 50 visible cosmetics it is 26: index 0
                                          // goes to 24, 24 goes to min(48, 26) = 26, and 26 stays.
                                          int maxIndex = availableCosmetics.size() - cosmeticsPerScreen;
                                          if (currentIndex < maxIndex) {
                                                int nextIndex = currentIndex + cosmeticsPerScreen;
                                                _vars.cosmeticIndex = Math.min(nextIndex, maxIndex);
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
}
