/*
 * A command reads a target player, a cosmetic name and an optional comma-separated trim list.
 * processCosmeticRemoval loads that player's JSON, which maps category names to objects keyed by
 * cosmetic name; a key may carry a bracketed trim list, as in "Hat[red,blue]". With trims given,
 * removeSpecificTrimsOnly strips only those names. Otherwise removeFullCosmetic drops the cosmetic
 * and all its bracketed forms. The file is rewritten, and the player resent, only when something
 * changed.
 */
package net.mcreator.customcosmetics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Command handler that removes a whole cosmetic, or only some of its trims, from a player's file
 * and then resends that file to the player.
 */
public class RemovePlayerCosmetic {
    /**
     * Pretty printing applies only to the saved file; the packet sent afterwards uses compact
     * toString output.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static void execute(CommandContext<CommandSourceStack> arguments) {
        boolean success = false;
        String cosmeticName = "";
        String trimNames = "";
        String playerName = "";

        try {
            // getPlayer throws CommandSyntaxException when the selector matches no player, which
            // the first catch reports.
            Entity entity = EntityArgument.getPlayer(arguments, "player");
            cosmeticName = StringArgumentType.getString(arguments, "cosmetic");
            trimNames = "";
            try {
                // Brigadier throws IllegalArgumentException for an argument that isn't in the
                // parsed command, so a missing trims argument leaves trimNames empty and selects
                // full removal.
                trimNames = StringArgumentType.getString(arguments, "trims");
            } catch (IllegalArgumentException e) {
                // trims argument not provided
            }
            playerName = entity.getName().getString();

            // false covers a missing file, a read or parse error, and a cosmetic that matched
            // nothing; all three produce the "Failed to find" message.
            success = processCosmeticRemoval(entity, cosmeticName, trimNames);

        } catch (CommandSyntaxException e) {
            arguments.getSource().sendFailure(Component.literal("§d[custom cosmetics] §cCommand syntax error: " + e.getMessage()));
            e.printStackTrace();
            return;
        } catch (Exception e) {
            arguments.getSource().sendFailure(Component.literal("§d[custom cosmetics] §cError executing command: " + e.getMessage()));
            e.printStackTrace();
            return;
        }

        // The lambda passed to sendSuccess can capture only effectively final locals, hence these
        // copies.
        final String finalCosmeticName = cosmeticName;
        final String finalTrimNames = trimNames;
        final String finalPlayerName = playerName;

        if (success) {
            // The supplier builds the message only when it is shown, and true also logs it to
            // operators.
            arguments.getSource().sendSuccess(() -> {
                String message = finalPlayerName + " had the '" + finalCosmeticName + "' Cosmetic removed";
                if (finalTrimNames != null && !finalTrimNames.isEmpty()) {
                    message += " (Trims: " + finalTrimNames + ")";
                }
                return Component.literal("§d[custom cosmetics] §f" + message);
            }, true);

        } else {
            arguments.getSource().sendFailure(Component.literal("§d[custom cosmetics] §cFailed to find the '" + finalCosmeticName + "' Cosmetic"));
        }
    }

    private static boolean processCosmeticRemoval(Entity entity, String cosmeticName, String trimNames) {
        // The same player file that login, the GUI and the packets use:
        // <world>/cosmetics/playerdata/<uuid without dashes>.json.
        Path playerFile = CosmeticsManager.getWorldCosmeticsDir()
                .resolve("playerdata")
                .resolve(entity.getStringUUID().replace("-", "") + ".json");

        // Without a player file there is nothing to edit, so the method returns false without
        // touching disk.
        if (!Files.exists(playerFile)) {
            System.out.println("Player file not found for UUID: " + entity.getStringUUID());
            return false;
        }

        try {
            String content = Files.readString(playerFile);
            JsonObject playerData = JsonParser.parseString(content).getAsJsonObject();

            boolean modified = false;

            // If trims are specified, only remove those specific trims
            if (trimNames != null && !trimNames.isEmpty()) {
                // Names are split on commas exactly, with no trimming. For example, "red,blue"
                // gives ["red","blue"], while "red, blue" gives "red" and " blue".
                List<String> trimsToRemove = Arrays.asList(trimNames.split(","));
                modified = removeSpecificTrimsOnly(playerData, cosmeticName, trimsToRemove);
            } else {
                // If no trims specified, remove the entire cosmetic
                modified = removeFullCosmetic(playerData, cosmeticName);
            }

            // Nothing is written or sent when no entry changed.
            if (!modified) return false;

            // Save changes
            Files.writeString(playerFile, GSON.toJson(playerData));

            // Notify player
            if (entity instanceof ServerPlayer serverPlayer) {
                // The client receives the edited object so its cache matches the saved file.
                PacketDistributor.sendToPlayer(
                        serverPlayer,
                        new PacketCachePlayer(playerData.toString())
                );
            }
            return true;

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Searches every category. For example, with cosmeticName "Hat" it removes the keys "Hat",
     * "Hat[red]" and "Hat[red,blue]", but not "Hats".
     */
    private static boolean removeFullCosmetic(JsonObject playerData, String cosmeticName) {
        boolean modified = false;

        for (String category : playerData.keySet()) {
            JsonObject categoryObj = playerData.getAsJsonObject(category);

            // Remove exact cosmetic name
            if (categoryObj.has(cosmeticName)) {
                categoryObj.remove(cosmeticName);
                modified = true;
            }

            // Remove any trimmed versions of this cosmetic
            List<String> toRemove = new ArrayList<>();
            for (String key : categoryObj.keySet()) {
                if (key.startsWith(cosmeticName + "[")) {
                    toRemove.add(key);
                }
            }
            for (String key : toRemove) {
                categoryObj.remove(key);
                modified = true;
            }
        }

        return modified;
    }

    private static boolean removeSpecificTrimsOnly(JsonObject playerData, String cosmeticName, List<String> trimsToRemove) {
        boolean modified = false;

        for (String category : playerData.keySet()) {
            JsonObject categoryObj = playerData.getAsJsonObject(category);

            // Handle exact cosmetic name entries
            if (categoryObj.has(cosmeticName)) {
                JsonElement cosmeticElement = categoryObj.get(cosmeticName);

                // Only an array value is filtered; each element is kept unless its string is in
                // trimsToRemove.
                if (cosmeticElement.isJsonArray()) {
                    JsonArray trimArray = cosmeticElement.getAsJsonArray();
                    JsonArray newArray = new JsonArray();
                    boolean arrayModified = false;

                    for (JsonElement element : trimArray) {
                        String trimName = element.getAsString();
                        if (!trimsToRemove.contains(trimName)) {
                            newArray.add(element);
                        } else {
                            modified = true;
                            arrayModified = true;
                        }
                    }

                    // If we modified the array, update it
                    if (arrayModified) {
                        // An emptied array becomes ["false"] rather than []. For example, ["red"]
                        // with "red" removed becomes ["false"].
                        if (newArray.size() == 0) {
                            // If all trims were removed, add a default "false" entry
                            newArray.add("false");
                        }
                        categoryObj.add(cosmeticName, newArray);
                    }
                }
            }

            // Handle trimmed variants (cosmeticName[trims])
            // Rebuild keys with only remaining trims
            List<String> toUpdate = new ArrayList<>();
            // Only changed keys are collected here, and they are renamed in a second loop for the
            // same iteration reason as in removeFullCosmetic.
            for (String key : categoryObj.keySet()) {
                if (key.startsWith(cosmeticName + "[")) {
                    String newKey = removeTrimsFromKey(key, trimsToRemove);
                    if (!newKey.equals(key)) {
                        toUpdate.add(key);
                        modified = true;
                    }
                }
            }

            // Update the keys
            for (String oldKey : toUpdate) {
                // For example, removing "red" from "Hat[red,blue]" gives "Hat[blue]", which keeps
                // the old value. Removing both gives "Hat", which becomes an exact entry ["false"]
                // only if none exists; the bracketed key's old value is dropped. Re-added keys
                // move to the end of the object's key order.
                String newKey = removeTrimsFromKey(oldKey, trimsToRemove);
                JsonElement value = categoryObj.get(oldKey);
                categoryObj.remove(oldKey);

                if (newKey.equals(cosmeticName)) {
                    // If no trims left, add as exact cosmetic name with false
                    if (!categoryObj.has(cosmeticName)) {
                        JsonArray defaultArray = new JsonArray();
                        defaultArray.add("false");
                        categoryObj.add(cosmeticName, defaultArray);
                    }
                } else {
                    categoryObj.add(newKey, value);
                }
            }
        }

        return modified;
    }

    private static String removeTrimsFromKey(String key, List<String> trimsToRemove) {
        // A key with no bracket has no trims and is returned unchanged.
        if (!key.contains("[")) return key;

        String base = key.substring(0, key.indexOf("["));
        String trims = key.substring(key.indexOf("[") + 1, key.indexOf("]"));

        // Tracing "Hat[red,blue]": base is "Hat" and trims is "red,blue". removeAll drops every
        // occurrence of each listed name, so removing "red" yields "Hat[blue]".
        List<String> trimList = new ArrayList<>(Arrays.asList(trims.split(",")));
        trimList.removeAll(trimsToRemove);

        if (trimList.isEmpty()) {
            return base;
        } else {
            return base + "[" + String.join(",", trimList) + "]";
        }
    }
}
