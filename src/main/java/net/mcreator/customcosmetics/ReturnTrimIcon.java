/*
 * Chooses the icon texture path for the trim layer at a given index of the entity's last selected
 * cosmetic, using the cached server and player JSON. It strips any bracketed trims from the name
 * and takes the first category in the server cache that lists the cosmetic. It then requires that
 * the player owns the cosmetic, and collects the layers under "trims" that contain at least one
 * trim the player owns. Those layers are ordered by the key order of "trimIcons". Any failed
 * check, and an index out of range, gives the unknown icon.
 */
package net.mcreator.customcosmetics;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.world.entity.Entity;

public class ReturnTrimIcon {
    public static String execute(Entity entity, int trimLayerIndex) {
        if (entity == null) return "customcosmetics:textures/icons/unknown.png";

        // Getting the last selected cosmetic name
        CustomcosmeticsModVariables.PlayerVariables vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
        String lastSelectedCosmetic = vars.lastSelectedCosmetic;

        if (lastSelectedCosmetic == null || lastSelectedCosmetic.isEmpty()) {
            return "customcosmetics:textures/icons/unknown.png";
        }

        // Extract base cosmetic name (without trims if present)
        if (lastSelectedCosmetic.contains("[")) {
            lastSelectedCosmetic = lastSelectedCosmetic.substring(0,
                    lastSelectedCosmetic.indexOf("["));
        }

        // Get data from cache
        JsonObject serverCosmetics = CosmeticsManager.readCachedCosmeticsFile();
        JsonObject playerCosmetics = CosmeticsManager.readCachedPlayerFile();

        // Both caches are needed: the server one for trim definitions and the player one for
        // ownership.
        if (serverCosmetics == null || playerCosmetics == null) {
            return "customcosmetics:textures/icons/unknown.png";
        }

        // Looking for cosmetics in all categories
        for (String category : serverCosmetics.keySet()) {
            JsonObject categoryItems = serverCosmetics.getAsJsonObject(category);

            if (!categoryItems.has(lastSelectedCosmetic)) continue;

            JsonObject cosmeticData = categoryItems.getAsJsonObject(lastSelectedCosmetic);

            // Checking that the player owns this cosmetic
            if (!playerCosmetics.has(category) ||
                    !playerCosmetics.getAsJsonObject(category).has(lastSelectedCosmetic)) {
                return "customcosmetics:textures/icons/unknown.png";
            }

            // Check for trim data
            if (!cosmeticData.has("trims") || !cosmeticData.has("trimIcons")) {
                break;
            }

            JsonArray trimDefinitions = cosmeticData.getAsJsonArray("trims");
            JsonObject trimIcons = cosmeticData.getAsJsonObject("trimIcons");

            // Get player's owned trims
            JsonElement unlockedElement = playerCosmetics.getAsJsonObject(category).get(lastSelectedCosmetic);
            if (unlockedElement == null) {
                return "customcosmetics:textures/icons/unknown.png";
            }

            Set<String> unlockedTrimIds = new HashSet<>();
            // A player's entry may be an array of trim ids or a single value, and either form is
            // collected as strings.
            if (unlockedElement.isJsonArray()) {
                for (JsonElement trim : unlockedElement.getAsJsonArray()) {
                    unlockedTrimIds.add(trim.getAsString());
                }
            } else if (unlockedElement.isJsonPrimitive()) {
                unlockedTrimIds.add(unlockedElement.getAsString());
            }

            // Find all layers that contain unlocked trims
            Set<String> availableLayers = new HashSet<>();

            // "trims" is an array of objects, each mapping a layer name to an object keyed by trim
            // id; one owned id is enough to make the layer available.
            for (JsonElement layerElement : trimDefinitions) {
                JsonObject layerObj = layerElement.getAsJsonObject();
                for (String layerName : layerObj.keySet()) {
                    JsonObject trimLayer = layerObj.getAsJsonObject(layerName);

                    // Check if this layer contains any unlocked trims
                    for (String trimId : trimLayer.keySet()) {
                        if (unlockedTrimIds.contains(trimId)) {
                            availableLayers.add(layerName);
                            break; // Found one unlocked trim in this layer, no need to check more
                        }
                    }
                }
            }

            // Filter trimIcons to only include layers with unlocked trims
            List<String> availableLayerList = new ArrayList<>();
            // Order follows "trimIcons", and layers without an icon are left out. For example,
            // with icons for base, accent and glow, and owned trims only in base and glow, the
            // list is [base, glow], so index 1 returns glow's path.
            for (String iconKey : trimIcons.keySet()) {
                if (availableLayers.contains(iconKey)) {
                    availableLayerList.add(iconKey);
                }
            }

            // A negative or too large index falls through to break and the unknown icon.
            if (trimLayerIndex >= 0 && trimLayerIndex < availableLayerList.size()) {
                String layerName = availableLayerList.get(trimLayerIndex);
                return trimIcons.get(layerName).getAsString();
            }

            break;
        }
        return "customcosmetics:textures/icons/unknown.png";
    }
}
