/*
 * Grants the free cosmetics listed in the server cosmetics file to one player by updating that
 * player's JSON file. execute finds the file by the player's UUID, reads it together with the
 * server file, and makes sure each server category exists in the player data.
 * updateCosmeticCategory then adds or reorders free entries for each category. The file is
 * rewritten only when some category reports a change, and nothing is created if either file is
 * missing.
 */
package net.mcreator.customcosmetics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

public class UpdatePlayerFiles {

    public static void execute(Entity entity) {
        // === 1. Kiểm tra input ===
        if (entity == null) return;

        // === 2. Lấy đường dẫn từ CosmeticsManager ===
        Path cosmeticsDir = CosmeticsManager.getWorldCosmeticsDir();
        Path playerDataDir = cosmeticsDir.resolve("playerdata");
        Path serverCosmeticsFile = CosmeticsManager.getServerCosmeticsFile();

        // The hyphens are stripped, so a standard 36-character UUID string becomes 32 hex digits,
        // and the file is that string plus ".json".
        String uuidString = entity.getStringUUID().replace("-", "");
        Path playerFile = playerDataDir.resolve(uuidString + ".json");

        // === 3. Kiểm tra file tồn tại ===
        if (!Files.exists(serverCosmeticsFile) || !Files.exists(playerFile)) return;

        try {
            // === 4. Đọc dữ liệu ===
            JsonObject serverData = readJsonFile(serverCosmeticsFile);
            JsonObject playerData = readJsonFile(playerFile);

            boolean updatedCosmetics = false;
            for (String category : serverData.keySet()) {
                // Makes sure updateCosmeticCategory's has-check passes. A category added here
                // alone does not set updatedCosmetics, so it is saved only if some cosmetic was
                // also granted in this run.
                if (!playerData.has(category)) {
                    playerData.add(category, new JsonObject());
                }
                if (updateCosmeticCategory(category, serverData, playerData)) {
                    updatedCosmetics = true;
                }
            }

            // === 5. Ghi lại file player ===
            if (updatedCosmetics) {
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                // newBufferedWriter truncates the existing player file before the pretty-printed
                // JSON is written.
                try (var writer = Files.newBufferedWriter(playerFile)) {
                    gson.toJson(playerData, writer);
                }
            }

        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
    }

    private static JsonObject readJsonFile(Path file) throws IOException {
        try (var reader = Files.newBufferedReader(file)) {
            var jsonElement = JsonParser.parseReader(reader);
            // A top-level array or primitive is read as an empty object. For the player file, that
            // means a later rewrite replaces its content with an object.
            return jsonElement.isJsonObject() ? jsonElement.getAsJsonObject() : new JsonObject();
        }
    }

    private static boolean updateCosmeticCategory(String category, JsonObject serverData, JsonObject playerData) {
        boolean madeUpdates = false;

        if (!serverData.has(category) || !playerData.has(category)) return false;

        JsonObject serverCategory = serverData.getAsJsonObject(category);
        JsonObject playerCategory = playerData.getAsJsonObject(category);

        for (String key : serverCategory.keySet()) {
            // Each server cosmetic must be a JSON object; a missing isFree counts as not free.
            JsonObject serverCosmetic = serverCategory.getAsJsonObject(key);
            boolean isFree = isTrue(serverCosmetic.get("isFree"));

            // Trim cosmetic
            if (serverCosmetic.has("trims")) {
                // Trim cosmetics are changed only when the cosmetic itself is free; a trim marked
                // free under a non-free cosmetic is never granted.
                List<String> orderedFreeTrims = getOrderedFreeTrims(serverCosmetic);
                if (isFree) {
                    JsonArray playerTrims = new JsonArray();

                    // Giữ lại các trim đang có trên player mà không trùng với free
                    if (playerCategory.has(key) && playerCategory.get(key).isJsonArray()) {
                        for (var element : playerCategory.getAsJsonArray(key)) {
                            String existingTrim = element.getAsString();
                            // The "false" placeholder is dropped, owned non-free trims stay first,
                            // and free trims follow in server order. With free trims [red, blue],
                            // ["false"] becomes ["red","blue"] and ["gold","red"] becomes
                            // ["gold","red","blue"].
                            if (!existingTrim.equals("false") && !orderedFreeTrims.contains(existingTrim)) {
                                playerTrims.add(existingTrim);
                            }
                        }
                    }

                    // Thêm trim free vào sau cùng (reset thứ tự)
                    for (String trim : orderedFreeTrims) {
                        playerTrims.add(trim);
                    }

                    // Chỉ update nếu khác
                    if (!playerCategory.has(key) || !playerCategory.get(key).equals(playerTrims)) {
                        // JsonArray equality compares elements in order, so the entry is replaced
                        // only when its content or order actually differs.
                        playerCategory.add(key, playerTrims);
                        madeUpdates = true;
                    }
                }
            }
            // Cosmetic không có trim
            else if (isFree) {
                // Free cosmetics without trims are added only when absent; an existing player
                // entry is never changed here.
                boolean hasRGB = serverCosmetic.has("hasRGB") && isTrue(serverCosmetic.get("hasRGB"));
                if (!playerCategory.has(key)) {
                    // Each key of freeRGB becomes one string in the player array, e.g. {"c1":...,
                    // "c2":...} gives ["c1","c2"]. If hasRGB is true but freeRGB is missing, the
                    // player gets ["false"].
                    if (hasRGB && serverCosmetic.has("freeRGB")) {
                        JsonObject freeRGB = serverCosmetic.getAsJsonObject("freeRGB");
                        JsonArray rgbKeys = new JsonArray();
                        for (String rgbKey : freeRGB.keySet()) rgbKeys.add(rgbKey);
                        playerCategory.add(key, rgbKeys);
                    } else {
                        JsonArray falseArray = new JsonArray();
                        falseArray.add("false");
                        playerCategory.add(key, falseArray);
                    }
                    madeUpdates = true;
                }
            }
        }

        return madeUpdates;
    }

    /**
     * Lấy danh sách trim free và giữ thứ tự xuất hiện trong trims
     */
    private static List<String> getOrderedFreeTrims(JsonObject serverCosmetic) {
        List<String> orderedTrims = new ArrayList<>();
        // Missing or non-array "trims" yields an empty list, so a free trim cosmetic would then
        // keep only the player's existing non-placeholder trims.
        if (!serverCosmetic.has("trims") || !serverCosmetic.get("trims").isJsonArray()) return orderedTrims;

        JsonArray trimLayers = serverCosmetic.getAsJsonArray("trims");
        for (var layerElement : trimLayers) {
            JsonObject layer = layerElement.getAsJsonObject();
            for (String layerName : layer.keySet()) {
                JsonObject trimLayer = layer.getAsJsonObject(layerName);
                for (String trimId : trimLayer.keySet()) {
                    // Each trim entry must be an object; the order follows the layers, then the
                    // trim keys as they appear in the server file.
                    if (isTrue(trimLayer.getAsJsonObject(trimId).get("isFree"))) {
                        orderedTrims.add(trimId);
                    }
                }
            }
        }

        return orderedTrims;
    }

    /**
     * Hỗ trợ cả boolean thật và string "true"/"1"
     */
    private static boolean isTrue(JsonElement element) {
        // Accepts boolean true, "true" in any case, or exactly "1", including the JSON number 1.
        // An object value throws from getAsString, and execute catches only IOException and JsonParseException.
        if (element == null || element.isJsonNull()) return false;
        String val = element.getAsString();
        return "true".equalsIgnoreCase(val) || "1".equals(val);
    }
}
