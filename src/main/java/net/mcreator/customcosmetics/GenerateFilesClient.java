/*
 * Creates a per-player JSON file under the world's cosmetics/playerdata folder the first time it
 * is asked for that player, seeding it from server_cosmetics.json. Only cosmetics flagged isFree
 * are copied: processItems walks each category object, and a category left with no free entries is
 * dropped from the output. An existing player file is never touched. If the server file is missing
 * or is not a JSON object, no file is written.
 */
package net.mcreator.customcosmetics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.entity.Entity;

public class GenerateFilesClient {

    public static void execute(Entity entity) {
        if (entity == null) return;

        Path cosmeticsDir = CosmeticsManager.getWorldCosmeticsDir();
        Path playerDataDir = cosmeticsDir.resolve("playerdata");
        // The file name is the UUID with its dashes removed, so 123e4567-e89b-... becomes
        // 123e4567e89b....json.
        String uuidString = entity.getStringUUID().replace("-", "");
        Path playerFile = playerDataDir.resolve(uuidString + ".json");

        try {
            if (!Files.exists(playerDataDir)) {
                Files.createDirectories(playerDataDir);
                System.out.println("[CustomCosmetics] Created directory: " + playerDataDir.toAbsolutePath());
            }

            // The file is generated only once: an existing file, even an empty one, is left as it
            // is, so later changes to the server file do not reach it.
            if (!Files.exists(playerFile)) {
                Path serverFile = CosmeticsManager.getServerCosmeticsFile();

                if (Files.exists(serverFile)) {
                    try (BufferedReader reader = Files.newBufferedReader(serverFile)) {
                        JsonElement jsonElement = JsonParser.parseReader(reader);
                        if (jsonElement.isJsonObject()) {
                            JsonObject serverObject = jsonElement.getAsJsonObject();
                            JsonObject playerData = new JsonObject();

                            for (String category : serverObject.keySet()) {
                                if (serverObject.get(category).isJsonObject()) {
                                    JsonObject categoryOutput = new JsonObject();

                                    processItems(category, serverObject, categoryOutput);

                                    // Categories without a free cosmetic are left out entirely
                                    // instead of being written as an empty object.
                                    if (categoryOutput.size() > 0) {
                                        playerData.add(category, categoryOutput);
                                    }
                                }
                            }

                            Gson gson = new GsonBuilder().setPrettyPrinting().create();
                            try (BufferedWriter writer = Files.newBufferedWriter(playerFile)) {
                                gson.toJson(playerData, writer);
                                System.out.println("[CustomCosmetics] Generated player file: " + playerFile.getFileName());
                            }
                        }
                    }
                }
            }
        } catch (IOException | JsonParseException e) {
            // I/O and parse failures are only logged, and the caller sees no error.
            System.err.println("[CustomCosmetics] Failed to generate player file!");
            e.printStackTrace();
        }
    }

    // Adds an entry holding the string "false" for each free cosmetic in the category
    private static void processItems(String type, JsonObject server, JsonObject output) {
        // Every entry in the category must itself be a JSON object, because getAsJsonObject throws
        // on anything else.
        JsonObject cosmetics = server.getAsJsonObject(type);

        for (String key : cosmetics.keySet()) {
            JsonObject cosmetic = cosmetics.getAsJsonObject(key);
            if (cosmetic.has("isFree") && isTrue(cosmetic.get("isFree"))) {
                // For example, a free cosmetic 'hat' is written as "hat": ["false"].
                JsonArray data = new JsonArray();
                data.add("false");
                output.add(key, data);
            }
        }
    }

    private static boolean isTrue(JsonElement e) {
        // getAsString turns the JSON boolean true into "true" and the number 1 into "1", so both
        // count as free. The value 1.0 reads as "1.0" and does not count.
        return e != null && !e.isJsonNull() && (e.getAsString().equalsIgnoreCase("true") || e.getAsString().equals("1"));
    }
}
