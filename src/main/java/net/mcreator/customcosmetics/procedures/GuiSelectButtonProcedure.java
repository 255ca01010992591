/*
 * Handles a click on a cosmetic slot. slotIndex plus cosmeticIndex, the page start, picks the nth
 * cosmetic of the open category that this player can see, using the filter CosmeticsRightProcedure
 * also uses, and then toggles it. Capes and Elytras keep one value each, in playerCape and
 * playerElytra. Other categories share the "$"-joined activeCosmetic set, where a single-part pick
 * replaces the category's other single-part ones and multi-part picks stack. lastSelectedCosmetic
 * follows the pick and is cleared on removal, and CanHaveTrimProcedure reads it.
 */
package net.mcreator.customcosmetics.procedures;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import net.mcreator.customcosmetics.CosmeticsManager;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.world.entity.Entity;

public class GuiSelectButtonProcedure {
      // Strips a bracketed trim suffix, leaving the cosmetic's id
      private static String getBaseCosmeticId(String cosmeticWithTrims) {
            // Only the text before the first "[" is kept, so "crown[red]" gives "crown", and a
            // name without "[" comes back unchanged.
            return cosmeticWithTrims.contains("[") ? cosmeticWithTrims.substring(0, cosmeticWithTrims.indexOf("[")) : cosmeticWithTrims;
      }

      public static void execute(Entity entity, int slotIndex) {
            if (entity != null) {
                  CustomcosmeticsModVariables.PlayerVariables _vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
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
                                    JsonObject serverCategoryItems = serverCosmetics.getAsJsonObject(actualCategoryKey);
                                    int foundIndex = 0;
                                    String selectedCosmetic = null;
                                    boolean isMultiPart = false;
                                    // For example, with the page starting at 24 and slot 3
                                    // clicked, totalOffset is 27: the 28th visible cosmetic,
                                    // counting from zero.
                                    int totalOffset = slotIndex + (int)_vars.cosmeticIndex;

                                    // A category missing from the server file lists nothing.
                                    for (String itemName : playerCategoryItems.keySet()) {
                                          // A category missing from the server file, or a cosmetic
                                          // the server does not define, is never counted.
                                          if (serverCategoryItems != null && serverCategoryItems.has(itemName)) {
                                                JsonObject itemData = serverCategoryItems.getAsJsonObject(itemName);
                                                boolean isCapeOrElytra = actualCategoryKey.equalsIgnoreCase("Capes") || actualCategoryKey.equalsIgnoreCase("Elytras");
                                                // Capes and Elytras need a "location" entry and
                                                // other categories need "Models". An entry that
                                                // fails this uses up no slot.
                                                if ((!isCapeOrElytra || itemData.has("location")) && (isCapeOrElytra || itemData.has("Models"))) {
                                                      String modelType = itemData.has("modelType") ? itemData.get("modelType").getAsString() : "default";
                                                      String currentPlayerModel = _vars.playerModel != null && !_vars.playerModel.isEmpty() ? _vars.playerModel : "default";
                                                      if (modelType.equalsIgnoreCase(currentPlayerModel) || modelType.equalsIgnoreCase("all") || modelType.equalsIgnoreCase("default")) {
                                                            // foundIndex counts only cosmetics that pass every
                                                            // filter, so slot positions match the list
                                                            // CosmeticsRightProcedure pages through.
                                                            if (foundIndex == totalOffset) {
                                                                  selectedCosmetic = itemName;
                                                                  // A missing "isMultiPart" means single-part.
                                                                  isMultiPart = itemData.has("isMultiPart") && itemData.get("isMultiPart").getAsBoolean();
                                                                  break;
                                                            }

                                                            ++foundIndex;
                                                      }
                                                }
                                          }
                                    }

                                    // A click past the end of the list changes nothing.
                                    if (selectedCosmetic == null) {
                                          return;
                                    }

                                    if (!actualCategoryKey.equalsIgnoreCase("Capes") && !actualCategoryKey.equalsIgnoreCase("Elytras")) {
                                          handleNormalCosmeticSelection(_vars, actualCategoryKey, selectedCosmetic, isMultiPart, serverCosmetics);
                                          return;
                                    }

                                    handleCapeOrElytraSelection(_vars, actualCategoryKey, selectedCosmetic);
                              } catch (IOException | JsonParseException e) {
                                    e.printStackTrace();
                              }

                        }
                  }
            }
      }

      /**
       * Clicking the equipped cape or elytra takes it off, and any other click replaces it. The
       * stored value is compared by its base id, so a stored "cloak[red]" is removed by clicking
       * "cloak". Removal clears both the slot and lastSelectedCosmetic.
       */
      private static void handleCapeOrElytraSelection(CustomcosmeticsModVariables.PlayerVariables vars, String category, String cosmeticName) {
            boolean isCape = category.equalsIgnoreCase("Capes");
            String currentValue = isCape ? vars.playerCape : vars.playerElytra;
            boolean isRemoving = currentValue != null && getBaseCosmeticId(currentValue).equals(cosmeticName);
            if (isCape) {
                  vars.playerCape = isRemoving ? "" : cosmeticName;
            } else {
                  vars.playerElytra = isRemoving ? "" : cosmeticName;
            }

            vars.lastSelectedCosmetic = isRemoving ? "" : cosmeticName;
            vars.markSyncDirty();
      }

      private static void handleNormalCosmeticSelection(CustomcosmeticsModVariables.PlayerVariables vars, String currentCategory, String selectedCosmetic, boolean isMultiPart, JsonObject serverCosmetics) {
            Set<String> activeSet = new HashSet<>();
            // Entries are split on "$", and empty pieces from doubled or trailing separators are
            // dropped. The set also collapses duplicates.
            if (!vars.activeCosmetic.isEmpty()) {
                  for (String cosmetic : vars.activeCosmetic.split("\\$")) {
                        if (!cosmetic.isEmpty()) {
                              activeSet.add(cosmetic);
                        }
                  }
            }

            boolean isAlreadyActive = false;
            String cosmeticToRemove = null;
            String baseId = getBaseCosmeticId(selectedCosmetic);

            // An entry matches by base id, so clicking "crown" finds an active "crown[red]". The
            // first match found is the one removed.
            for (String active : activeSet) {
                  if (getBaseCosmeticId(active).equals(baseId)) {
                        isAlreadyActive = true;
                        cosmeticToRemove = active;
                        break;
                  }
            }

            if (isAlreadyActive) {
                  activeSet.remove(cosmeticToRemove);
                  // Deselecting clears lastSelectedCosmetic, so CanHaveTrimProcedure reports no
                  // trim.
                  vars.lastSelectedCosmetic = "";
            } else {
                  // A single-part cosmetic replaces the other single-part ones of this category
                  if (!isMultiPart) {
                        Iterator<String> it = activeSet.iterator();

                        while(it.hasNext()) {
                              String active = it.next();
                              String activeBase = getBaseCosmeticId(active);
                              // Only entries defined in this category of the server file, and not
                              // multi-part, are dropped. Entries from other categories and
                              // multi-part entries stay. For example, with "crown" (single-part)
                              // and "horns" (multi-part) active in one category, picking
                              // single-part "cap" leaves horns and cap.
                              if (serverCosmetics.has(currentCategory) && serverCosmetics.getAsJsonObject(currentCategory).has(activeBase)) {
                                    JsonObject data = serverCosmetics.getAsJsonObject(currentCategory).getAsJsonObject(activeBase);
                                    if (!data.has("isMultiPart") || !data.get("isMultiPart").getAsBoolean()) {
                                          it.remove();
                                    }
                              }
                        }
                  }

                  // The server key is stored as clicked, while lastSelectedCosmetic holds its base
                  // id.
                  activeSet.add(selectedCosmetic);
                  vars.lastSelectedCosmetic = baseId;
            }

            // An empty set joins to "". Entries come out in HashSet order, not in click order.
            vars.activeCosmetic = String.join("$", activeSet);
            vars.markSyncDirty();
      }
}
