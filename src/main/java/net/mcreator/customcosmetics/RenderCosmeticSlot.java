package net.mcreator.customcosmetics;

import com.google.gson.JsonObject;

import java.util.List;

import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;

/**
 * This utility class manages a reusable dummy {@link RemotePlayer} instance
 * used for rendering cosmetic previews within the GUI.
 * It ensures that only one dummy player is created and reused instead of
 * creating a new one on every call.
 *
 * This class should only be used on the client side for visual rendering purposes.
 */
public class RenderCosmeticSlot {
    // A single, reusable RemotePlayer instance for GUI rendering
    private static RemotePlayer dummyPlayer;

    /**
     * Configures a dummy player instance to display a specific cosmetic item.
     * This method reuses the same dummy player instance to minimize object creation.
     *
     * @param entity The entity whose cosmetic data is being displayed.
     * @param usedCosmetics A list of cosmetic names that have already been used in the current rendering cycle.
     * A cosmetic found here is skipped, and the chosen cosmetic is added to it.
     * @param startIndex The starting index for cosmetic name iteration.
     * @param cosmeticCategory The category of cosmetic to display.
     * @return The reusable dummy player instance, or null if the input entity is not a {@link Player}.
     */
    public static Entity execute(Entity entity, List<String> usedCosmetics, int startIndex, String cosmeticCategory) {
        if (entity instanceof Player player) {
            // Create dummy player if needed, but DON'T add to world
            if (dummyPlayer == null || dummyPlayer.level() != player.level()) {
                dummyPlayer = new RemotePlayer(
                        Minecraft.getInstance().level,
                        player.getGameProfile()
                );
            }

            // Force synchronization with the main player
            dummyPlayer.setPos(player.getX(), player.getY(), player.getZ());
            // Copies the local client player's tickCount, not the passed player's, so tick-driven
            // animation matches the local player. This requires a local player to exist.
            dummyPlayer.tickCount = Minecraft.getInstance().player.tickCount;
            dummyPlayer.setPose(Pose.STANDING);

            // Configure cosmetic data
            CompoundTag dummyData = dummyPlayer.getPersistentData();
            // These flags remain on the dummy between calls. resetPersistentData clears them on
            // whichever entity it is given.
            dummyData.putBoolean("inGUI", true);
            dummyData.putBoolean("displayPlayer", false);

            // Get player variables to check playerModel
            CustomcosmeticsModVariables.PlayerVariables playerVars =
                    player.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);

            // Get player model
            String playerModel = playerVars.playerModel;
            // An unset model counts as "default", as in GuiSelectButtonProcedure. The match below ignores case.
            if (playerModel == null || playerModel.isEmpty()) {
                playerModel = "default";
            }

            // Read both cache files
            JsonObject cachedServerObject = CosmeticsManager.readCachedCosmeticsFile();
            JsonObject cachedPlayerObject = CosmeticsManager.readCachedPlayerFile();

            if (cachedPlayerObject != null && cachedPlayerObject.has(cosmeticCategory)
                    && cachedServerObject != null && cachedServerObject.has(cosmeticCategory)) {
                // Get owned items from playerDataObject
                JsonObject ownedItems = cachedPlayerObject.getAsJsonObject(cosmeticCategory);
                JsonObject categoryData = cachedServerObject.getAsJsonObject(cosmeticCategory);
                boolean isCapeOrElytra = cosmeticCategory.equalsIgnoreCase("Capes") || cosmeticCategory.equalsIgnoreCase("Elytras");
                // startIndex counts only the listed cosmetics, as GuiSelectButtonProcedure does, so
                // slot i previews what a click on slot i wears. A startIndex at or beyond the list's
                // size shows "locked".
                int listedIndex = 0;

                // Iterate through owned items, listing them by GuiSelectButtonProcedure's filter
                for (String cosmeticName : ownedItems.keySet()) {
                    // Listed: in the server data, with "Models" ("location" for Capes and Elytras),
                    // and a modelType of the player's model, "all" or "default" (a missing one
                    // counts as "default").
                    if (!categoryData.has(cosmeticName)) {
                        continue;
                    }
                    JsonObject itemData = categoryData.getAsJsonObject(cosmeticName);
                    String requiredModel = itemData.has("modelType") ? itemData.get("modelType").getAsString() : "default";
                    boolean isListed = itemData.has(isCapeOrElytra ? "location" : "Models") && (requiredModel.equalsIgnoreCase(playerModel)
                            || requiredModel.equalsIgnoreCase("all") || requiredModel.equalsIgnoreCase("default"));

                    // Check if it is on this page and not already used
                    if (isListed && listedIndex++ >= startIndex && !usedCosmetics.contains(cosmeticName)) {
                        // Set the found cosmetic on the dummy player
                        dummyData.putString("displayCosmetic", cosmeticName);
                        dummyData.putString("displayType", cosmeticCategory);
                        // Recorded so the next call with the same list skips it. For example,
                        // two calls from index 0 show the first and second listed cosmetics.
                        usedCosmetics.add(cosmeticName);
                        return dummyPlayer;
                    }
                }
            }

            // If we reach here, no cosmetic was found
            dummyData.putString("displayCosmetic", "locked");
            // Also reached when either cache is null or the category is missing.
            dummyData.putString("displayType", cosmeticCategory);
            return dummyPlayer;
        }

        // If entity is not a player, no cosmetic will be displayed.
        return null;
    }

    /**
     * Resets the persistent data of the given entity after GUI rendering.
     *
     * @param entity The entity whose data needs to be reset.
     * @param original The original cosmetic name to restore.
     */
    public static void resetPersistentData(Entity entity, String original) {
        // A null entity is a no-op. Otherwise this restores displayCosmetic, sets displayPlayer
        // back to true and removes inGUI.
        if (entity != null) {
            CompoundTag data = entity.getPersistentData();
            data.putString("displayCosmetic", original);
            data.putBoolean("displayPlayer", true);
            data.remove("inGUI");
        }
    }
}
