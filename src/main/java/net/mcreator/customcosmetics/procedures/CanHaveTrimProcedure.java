/*
 * Decides whether the player's last selected cosmetic can take a trim. The cosmetic must be named
 * in lastSelectedCosmetic, its entry from CosmeticsManager.getCosmeticData must have a "trims"
 * key, and the player file must list it under some category with a non-empty array. Any failed
 * step returns false, including a null entity.
 */
package net.mcreator.customcosmetics.procedures;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.logging.LogUtils;

import net.mcreator.customcosmetics.CosmeticsManager;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.world.entity.Entity;

import org.slf4j.Logger;

public class CanHaveTrimProcedure {
      private static final Logger LOGGER = LogUtils.getLogger();

      public static boolean execute(Entity entity) {
            if (entity == null) {
                  return false;
            } else {
                  String lastSelectedCosmetic = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES).lastSelectedCosmetic;
                  if (lastSelectedCosmetic != null && !lastSelectedCosmetic.isEmpty()) {
                        CosmeticsManager.readCachedCosmeticsFile();
                        JsonObject playerData = CosmeticsManager.readCachedPlayerFile();
                        boolean supportsTrims = false;
                        JsonObject cosmeticObj = CosmeticsManager.getCosmeticData(lastSelectedCosmetic);
                        if (cosmeticObj != null && cosmeticObj.has("trims")) {
                              supportsTrims = true;
                        }

                        if (!supportsTrims) {
                              return false;
                        } else {
                              // Categories are walked in the player file's key order, and the
                              // first one that lists the cosmetic with a non-empty array decides.
                              // A category that lists it with an empty array is passed over and
                              // the search goes on.
                              for (String category : playerData.keySet()) {
                                    JsonObject items = playerData.getAsJsonObject(category);
                                    if (items.has(lastSelectedCosmetic)) {
                                          JsonArray unlocked = items.getAsJsonArray(lastSelectedCosmetic);
                                          // The first entry tells whether trims are unlocked for this cosmetic
                                          if (unlocked.size() > 0) {
                                                // Only the text "false", in any letter case, means
                                                // locked: "FALSE" gives false, while "true" or any
                                                // other string gives true.
                                                return !unlocked.get(0).getAsString().equalsIgnoreCase("false");
                                          }
                                    }
                              }

                              // No category lists the cosmetic with a non-empty array, so trims
                              // count as locked.
                              return false;
                        }
                  } else {
                        return false;
                  }
            }
      }
}
