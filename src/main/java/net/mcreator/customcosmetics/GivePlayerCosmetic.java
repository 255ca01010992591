/*
 * Grants a cosmetic through either of two execute entry points. The first reads the player,
 * cosmetic and optional trims arguments from a Brigadier command context; the second takes them
 * directly and returns whether the grant worked. Both hand off to processCosmeticGift, which asks
 * findCosmeticCategory which category of the server cosmetics file holds the id. It then merges
 * the id and its trims into the player's JSON under that category. The merged JSON is written to
 * disk and then sent whole in a PacketCachePlayer packet, and results and errors reach the command
 * source as prefixed chat messages.
 */
package net.mcreator.customcosmetics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Grants a cosmetic by adding it to the player's file in playerdata and pushing the updated data to
 * that player.
 */
public class GivePlayerCosmetic {
    /**
     * This shared pretty-printing Gson is used only for the player file on disk; the packet gets
     * the compact form from toString.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    public static void execute(CommandContext<CommandSourceStack> arguments) {
        boolean success = false;
        // These start as empty strings because they are assigned inside the try but read after it
        // to build the result message.
        String cosmeticId = "";
        String trimNames = "";
        String playerName = "";

        try {
            Entity player = EntityArgument.getEntity(arguments, "player");
            cosmeticId = StringArgumentType.getString(arguments, "cosmetic");

            try {
                // When the command was run without a trims argument, getString throws
                // IllegalArgumentException and trimNames stays the empty string, which later
                // counts as no trims.
                trimNames = StringArgumentType.getString(arguments, "trims");
            } catch (IllegalArgumentException e) {
                // No trims, continue normally
            }

            // The entity argument can match any entity, so a non-player is rejected before any
            // file is touched.
            if (!(player instanceof ServerPlayer)) {
                arguments.getSource().sendFailure(Component.literal("§d[custom cosmetics] §cPlayer must be a valid online player"));
                return;
            }

            playerName = player.getName().getString();

            success = processCosmeticGift(player, cosmeticId, trimNames);

        } catch (CommandSyntaxException ex) {
            arguments.getSource().sendFailure(Component.literal("§d[custom cosmetics] §cCommand syntax error: " + ex.getMessage()));
            ex.printStackTrace();
            return;
        } catch (Exception ex) {
            arguments.getSource().sendFailure(Component.literal("§d[custom cosmetics] §cUnexpected error: " + ex.getMessage()));
            ex.printStackTrace();
            return;
        }

        // These copies exist because the lambda passed to sendSuccess can only capture effectively
        // final locals.
        final String finalCosmeticId = cosmeticId;
        final String finalTrimNames = trimNames;
        final String finalPlayerName = playerName;

        if (success) {
            // With cosmetic "hat" and trims "gold", the message reads "<name> was given the 'hat'
            // Cosmetic with Trim: gold".
            arguments.getSource().sendSuccess(() -> {
                    String message = finalPlayerName + " was given the '" + finalCosmeticId + "' Cosmetic";
                    if (finalTrimNames != null && !finalTrimNames.isEmpty()) {
                        message += " with Trim: " + finalTrimNames;
                    }
                    return Component.literal("§d[custom cosmetics] §f" + message);
            }, true);
        } else {
            // This message also appears when reading or writing the player file failed, because
            // processCosmeticGift returns false for both cases.
            arguments.getSource().sendFailure(Component.literal("§d[custom cosmetics] §cFailed to find the '" + finalCosmeticId + "' Cosmetic"));
        }
    }

    /**
     * This variant is for callers that already hold a ServerPlayer. It sends the same messages but
     * returns the result, and any exception yields false after a failure message.
     */
    public static boolean execute(CommandSourceStack source, ServerPlayer player, String cosmeticName, String trimNames) {
        try {
            boolean success = processCosmeticGift(player, cosmeticName, trimNames);

            if (success) {
                source.sendSuccess(() -> {
                    String message = player.getName().getString() + " was given the '" + cosmeticName + "' Cosmetic";
                    if (trimNames != null && !trimNames.isEmpty()) {
                        message += " with Trim: " + trimNames;
                    }
                    return Component.literal("§d[custom cosmetics] §f" + message);
                }, true);
            } else {
                source.sendFailure(Component.literal("§d[custom cosmetics] §cFailed to find the '" + cosmeticName + "' Cosmetic"));
            }

            return success;
        } catch (Exception ex) {
            source.sendFailure(Component.literal("§d[custom cosmetics] §cError: " + ex.getMessage()));
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Returns true when the cosmetic was stored or was already present, and false for an unknown
     * id or an I/O error. The file name is the UUID with its hyphens stripped, so the 36-character
     * UUID string becomes a 32-character name plus .json.
     */
    private static boolean processCosmeticGift(Entity entity, String cosmeticId, String trimNames) {
        // The same player file that login, the GUI and the packets use.
        Path playerFile = CosmeticsManager.getWorldCosmeticsDir()
            .resolve("playerdata")
            .resolve(entity.getStringUUID().replace("-", "") + ".json");

        try {
            JsonObject playerData;

            if (Files.exists(playerFile)) {
                String content = Files.readString(playerFile);
                playerData = JsonParser.parseString(content).getAsJsonObject();
            } else {
                playerData = new JsonObject();
                // Directories are created before the id is looked up, so an unknown id can still
                // leave an empty playerdata folder, though no file is written.
                Files.createDirectories(playerFile.getParent());
            }

            // An unknown id returns before anything is written, so the player file stays unchanged.
            String category = findCosmeticCategory(cosmeticId);
            if (category == null) {
                return false;
            }

            // A missing category entry gets an empty object, which is saved only if the grant goes
            // on to write.
            if (!playerData.has(category)) {
                playerData.add(category, new JsonObject());
            }

            JsonObject categoryData = playerData.getAsJsonObject(category);

            boolean noTrims = trimNames == null || trimNames.isEmpty();
            // Granting a cosmetic the player already has, without trims, succeeds without
            // rewriting the file or sending a packet.
            if (categoryData.has(cosmeticId) && noTrims) {
                return true;
            }

            // A new grant without trims is stored as a one-element array holding the string
            // "false". Trims, split on "," as remove splits them, take the place of "false" and
            // join the trims the player already has.
            JsonArray cosmeticData = categoryData.has(cosmeticId) ? categoryData.getAsJsonArray(cosmeticId) : new JsonArray();
            if (noTrims) {
                // This branch is reached only for a new entry, since an existing entry without
                // trims returned above, so the array here is always ["false"].
                cosmeticData.add("false");
            } else {
                // remove drops the first "false" marker. For example, stored ["false"] with trims
                // "gold,iron" becomes ["gold","iron"], and a later grant with "iron,copper" adds
                // only copper. The parts are not trimmed, so "gold, iron" stores " iron" with a
                // leading space.
                cosmeticData.remove(new JsonPrimitive("false"));
                for (String trim : trimNames.split(",")) {
                    if (!cosmeticData.contains(new JsonPrimitive(trim))) cosmeticData.add(trim);
                }
            }

            // Adding is needed to attach a new array; for an existing entry it puts the same array
            // back under the id.
            categoryData.add(cosmeticId, cosmeticData);

            // The file is written before the packet is sent, so the client gets the same state as
            // the disk.
            Files.writeString(playerFile, GSON.toJson(playerData));

            // Only a ServerPlayer receives the packet; the file is saved either way.
            if (entity instanceof ServerPlayer serverPlayer) {
                PacketDistributor.sendToPlayer(serverPlayer, new PacketCachePlayer(playerData.toString()));
            }

            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Searches in two passes over the server file's categories, in file order: first for an exact
     * key in any category, then for a key starting with the id plus "[". So id "hat" matches a key
     * "hat[red]" only if no category has a plain "hat" key. Returns null when the file is missing
     * or no key matches.
     */
    private static String findCosmeticCategory(String cosmeticId) {
        Path serverFile = CosmeticsManager.getServerCosmeticsFile();

        if (!Files.exists(serverFile)) {
            return null;
        }

        // Any parse failure, including a category value that is not an object, is printed and
        // treated like an unknown id.
        try {
            String content = Files.readString(serverFile);
            JsonObject serverData = JsonParser.parseString(content).getAsJsonObject();

            for (String category : serverData.keySet()) {
                JsonObject categoryData = serverData.getAsJsonObject(category);
                if (categoryData.has(cosmeticId)) {
                    return category;
                }
            }

            for (String category : serverData.keySet()) {
                JsonObject categoryData = serverData.getAsJsonObject(category);
                for (String key : categoryData.keySet()) {
                    // When this prefix pass finds the category, the player file still stores the
                    // bare id, not the full bracketed key.
                    if (key.startsWith(cosmeticId + "[")) {
                        return category;
                    }
                }
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
