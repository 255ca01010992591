/*
 * Removes a cosmetic, or only some of its trims, from the server cosmetics JSON file and from
 * every player JSON file in the world's playerdata folder. execute chooses the path: a non-empty
 * trim string goes to purgeSpecificTrims, anything else goes to purgeFullCosmetic. Each path runs
 * a server-file step and then a player-files step, and reports whether either one changed
 * something. Each step parses JSON into a Gson tree, edits that tree in place, and rewrites a file
 * only when something was actually removed. Errors are printed and turned into a false result
 * rather than thrown to the caller.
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
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// ServerPurgeCosmetic.java - Hỗ trợ xoá toàn bộ cosmetic và xoá từng trim
public class ServerPurgeCosmetic {

    /**
     * Shared by every write in this class, so each rewritten file is re-indented in Gson's
     * pretty-print layout rather than keeping its earlier formatting.
     */
    private static final Gson GSON =
        new GsonBuilder().setPrettyPrinting().create();

    /**
     * Thực hiện purge cosmetic một cách toàn diện
     * @param cosmeticName Tên của cosmetic cần purge
     * @param trimNames Danh sách trim cần xóa (nếu null hoặc rỗng thì xóa toàn bộ)
     * @return true nếu có thay đổi, false nếu không
     */
    public static boolean execute(String cosmeticName, String trimNames) {
        // The helpers catch only IOException and JsonParseException. Any other runtime exception,
        // such as a category value that is not a JSON object, ends the whole purge here with
        // false, and any file already written stays written.
        try {
            if (cosmeticName == null || cosmeticName.isEmpty()) {
                System.out.println("Cosmetic name cannot be null or empty");
                return false;
            }

            boolean somethingPurged = false;

            // Nếu trimNames không rỗng thì xóa từng trim, ngược lại xóa toàn bộ cosmetic
            if (trimNames != null && !trimNames.isEmpty()) {
                // Any non-empty string takes this path, even one made only of spaces or commas.
                somethingPurged = purgeSpecificTrims(cosmeticName, trimNames);
            } else {
                // Both null and "" for trimNames remove every entry of the cosmetic, including its
                // bracketed trim keys in player files.
                somethingPurged = purgeFullCosmetic(cosmeticName);
            }

            return somethingPurged;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Xoá toàn bộ cosmetic khỏi server config và player files
    private static boolean purgeFullCosmetic(String cosmeticName) {
        System.out.println("Purging entire cosmetic: " + cosmeticName);

        boolean removedFromServer = removeFullCosmeticFromServer(cosmeticName);
        boolean removedFromPlayers = removeFullCosmeticFromPlayers(
            cosmeticName
        );

        // Both calls run before the results are combined, so each file is always processed.
        // Folding them into one || expression would skip the player files whenever the server file
        // changed. A failure in either step counts as false and does not undo the other file's
        // write.
        boolean somethingPurged = removedFromServer || removedFromPlayers;
        if (somethingPurged) {
            System.out.println(
                "Successfully purged entire cosmetic: " + cosmeticName
            );
        } else {
            System.out.println(
                "Cosmetic '" +
                cosmeticName +
                "' not found in server config or player files"
            );
        }

        return somethingPurged;
    }

    // Xoá từng trim của cosmetic khỏi server config và player files
    private static boolean purgeSpecificTrims(
        String cosmeticName,
        String trimNames
    ) {
        // The split keeps surrounding spaces and drops trailing empty parts, so "red, blue,"
        // becomes ["red", " blue"], and " blue" will only match a trim literally named with a
        // leading space.
        List<String> trimsToRemove = Arrays.asList(trimNames.split(","));
        System.out.println(
            "Removing trims " + trimsToRemove + " from cosmetic: " + cosmeticName
        );

        // Server step runs first. Like the full purge, both steps run before their results are
        // ORed together.
        boolean removedFromServer = removeTrimsFromServerConfig(
            cosmeticName,
            trimsToRemove
        );
        boolean removedFromPlayers = removeTrimsFromPlayerFiles(
            cosmeticName,
            trimsToRemove
        );

        boolean somethingPurged = removedFromServer || removedFromPlayers;
        if (somethingPurged) {
            System.out.println(
                "Successfully removed trims: " +
                trimsToRemove +
                " from cosmetic: " +
                cosmeticName
            );
        } else {
            System.out.println(
                "None of the specified trims were found in cosmetic '" +
                cosmeticName +
                "'"
            );
        }

        return somethingPurged;
    }

    // Xoá toàn bộ cosmetic khỏi server config
    private static boolean removeFullCosmeticFromServer(String cosmeticName) {
        try {
            Path serverCosmeticsFile =
                CosmeticsManager.getServerCosmeticsFile();
            // A missing server file is reported as "nothing removed" instead of an error, so the
            // player step still decides the overall result.
            if (!Files.exists(serverCosmeticsFile)) {
                System.out.println(
                    "Server cosmetics file not found: " + serverCosmeticsFile
                );
                return false;
            }

            String content = Files.readString(serverCosmeticsFile);
            // The top level must be a JSON object; otherwise getAsJsonObject throws an exception
            // that the two catch blocks below do not handle, and it reaches execute.
            JsonObject serverConfig = JsonParser.parseString(
                content
            ).getAsJsonObject();

            boolean found = false;

            // Duyệt qua các category và xóa cosmetic
            for (String category : serverConfig.keySet()) {
                JsonObject categoryObj =
                    serverConfig.getAsJsonObject(category);
                // Matching is exact and case-sensitive, and the cosmetic is removed from every
                // category that holds it, not just the first.
                if (categoryObj.has(cosmeticName)) {
                    categoryObj.remove(cosmeticName);
                    found = true;
                    System.out.println(
                        "Removed from category: " + category
                    );
                }
            }

            if (found) {
                // Writing only when found keeps an untouched server file byte-for-byte unchanged.
                Files.writeString(serverCosmeticsFile, GSON.toJson(serverConfig));
                return true;
            } else {
                System.out.println(
                    "Cosmetic not found in server config: " + cosmeticName
                );
                return false;
            }
        } catch (IOException e) {
            System.out.println(
                "Error processing server config: " + e.getMessage()
            );
            e.printStackTrace();
            return false;
        } catch (JsonParseException e) {
            System.out.println("Error parsing JSON: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    // Xoá toàn bộ cosmetic khỏi player files
    private static boolean removeFullCosmeticFromPlayers(String cosmeticName) {
        boolean foundAny = false;

        try {
            // Every player's file in playerdata, keyed by its file name
            Path playerDataDir =
                CosmeticsManager.getWorldCosmeticsDir().resolve("playerdata");
            // A missing playerdata folder is not an error; foundAny stays false and nothing is
            // written.
            if (Files.isDirectory(playerDataDir)) {
                // Every player file is parsed before any is written, so a malformed file aborts
                // this step before any player file has been changed.
                JsonObject playerFiles = readPlayerFiles(playerDataDir);

                boolean modified = false;

                // Duyệt từng player file trong playerdata
                for (String playerFileName : playerFiles.keySet()) {
                    JsonObject playerData =
                        playerFiles.getAsJsonObject(playerFileName);
                    boolean playerModified = false;

                    // Duyệt qua các category
                    for (String category : playerData.keySet()) {
                        JsonObject categoryObj =
                            playerData.getAsJsonObject(category);

                        // Xoá cosmetic nếu có
                        if (categoryObj.has(cosmeticName)) {
                            categoryObj.remove(cosmeticName);
                            playerModified = true;
                            foundAny = true;
                        }

                        // Xoá các key dạng cosmeticName[trim]
                        List<String> toRemove = new ArrayList<>();
                        for (String key : categoryObj.keySet()) {
                            if (
                                key.startsWith(cosmeticName + "[")
                            ) toRemove.add(key);
                        }
                        for (String key : toRemove) {
                            categoryObj.remove(key);
                            playerModified = true;
                            foundAny = true;
                        }
                    }

                    if (playerModified) {
                        // The map key is the file name produced by readPlayerFiles, so each
                        // player's data is written back to the same file. Only players whose data
                        // changed are rewritten.
                        Files.writeString(playerDataDir.resolve(playerFileName), GSON.toJson(playerData));
                        modified = true;
                    }
                }

                if (modified) {
                    System.out.println("Updated player files");
                }
            } else {
                System.out.println(
                    "Player data folder not found: " + playerDataDir
                );
            }
        } catch (IOException e) {
            System.out.println(
                "Error accessing player files: " + e.getMessage()
            );
            e.printStackTrace();
            // Files rewritten earlier in the loop keep their changes even though the step reports
            // false.
            return false;
        } catch (JsonParseException e) {
            System.out.println("Error parsing JSON: " + e.getMessage());
            e.printStackTrace();
            return false;
        }

        return foundAny;
    }

    // Xoá trim khỏi server config
    private static boolean removeTrimsFromServerConfig(
        String cosmeticName,
        List<String> trimsToRemove
    ) {
        try {
            Path serverCosmeticsFile =
                CosmeticsManager.getServerCosmeticsFile();
            if (!Files.exists(serverCosmeticsFile)) {
                System.out.println(
                    "Server cosmetics file not found: " + serverCosmeticsFile
                );
                return false;
            }

            String content = Files.readString(serverCosmeticsFile);
            JsonObject serverConfig = JsonParser.parseString(
                content
            ).getAsJsonObject();

            boolean found = false;

            // Duyệt qua các category
            for (String category : serverConfig.keySet()) {
                JsonObject categoryObj =
                    serverConfig.getAsJsonObject(category);

                // Chỉ xử lý nếu tìm thấy cosmeticName trong category
                if (categoryObj.has(cosmeticName)) {
                    // The cosmetic's value must be a JSON object here, unlike player files, where
                    // it is an array of trim names.
                    JsonObject cosmeticObj = categoryObj.getAsJsonObject(
                        cosmeticName
                    );

                    // A cosmetic without "trims" is left alone, so a trim purge on it leaves found
                    // false and writes nothing.
                    if (cosmeticObj.has("trims")) {
                        JsonArray trimLayers = cosmeticObj.getAsJsonArray(
                            "trims"
                        );

                        // Duyệt qua tất cả trimLayers
                        for (JsonElement layerElement : trimLayers) {
                            JsonObject layerObj =
                                layerElement.getAsJsonObject();
                            for (String layerName : layerObj.keySet()) {
                                JsonObject trimLayer =
                                    layerObj.getAsJsonObject(layerName);

                                // Duyệt qua tất cả trimsToRemove
                                for (String trimName : trimsToRemove) {
                                    // For trimsToRemove ["red"], a layer
                                    // {"red":{...},"blue":{...}} becomes {"blue":{...}}. The same
                                    // id is removed from every layer in which it appears.
                                    if (trimLayer.has(trimName)) {
                                        trimLayer.remove(trimName);
                                        found = true;
                                        System.out.println(
                                            "Removed trim '" +
                                            trimName +
                                            "' from layer: " +
                                            layerName
                                        );
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (found) {
                Files.writeString(serverCosmeticsFile, GSON.toJson(serverConfig));
                return true;
            } else {
                System.out.println(
                    "None of the specified trims were found in cosmetic '" +
                    cosmeticName +
                    "'"
                );
                return false;
            }
        } catch (IOException e) {
            System.out.println(
                "Error processing server config: " + e.getMessage()
            );
            e.printStackTrace();
            return false;
        } catch (JsonParseException e) {
            System.out.println("Error parsing JSON: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    // Xoá trim khỏi player files
    private static boolean removeTrimsFromPlayerFiles(
        String cosmeticName,
        List<String> trimsToRemove
    ) {
        // Player files hold trims in two forms: an array under the plain cosmetic name, and
        // bracketed keys such as "hat[red,blue]". Both forms are handled for each category.
        boolean foundAny = false;

        try {
            // Every player's file in playerdata, keyed by its file name
            Path playerDataDir =
                CosmeticsManager.getWorldCosmeticsDir().resolve("playerdata");
            if (Files.isDirectory(playerDataDir)) {
                JsonObject playerFiles = readPlayerFiles(playerDataDir);

                boolean modified = false;

                // Duyệt từng player file trong playerdata
                for (String playerFileName : playerFiles.keySet()) {
                    JsonObject playerData =
                        playerFiles.getAsJsonObject(playerFileName);
                    boolean playerModified = false;

                    // Duyệt qua các category
                    for (String category : playerData.keySet()) {
                        JsonObject categoryObj =
                            playerData.getAsJsonObject(category);

                        // Xử lý nếu tìm thấy cosmeticName
                        if (categoryObj.has(cosmeticName)) {
                            JsonElement cosmeticElement =
                                categoryObj.get(cosmeticName);

                            // A non-array value under the cosmetic name is left untouched.
                            if (cosmeticElement.isJsonArray()) {
                                JsonArray trimArray =
                                    cosmeticElement.getAsJsonArray();

                                List<JsonElement> toKeep = new ArrayList<>();
                                for (JsonElement element : trimArray) {
                                    String trim = element.getAsString();

                                    if (
                                        !trimsToRemove.contains(trim)
                                    ) toKeep.add(element);
                                    else foundAny = true;
                                }

                                // The sizes differ only when at least one element matched a trim
                                // to remove, so unchanged arrays are not rebuilt or rewritten.
                                if (toKeep.size() != trimArray.size()) {
                                    // Removing "red" from ["red"] leaves nothing, and the entry
                                    // becomes ["false"] instead of an empty array. Removing "red"
                                    // from ["red","blue"] gives ["blue"].
                                    if (toKeep.isEmpty()) {
                                        JsonArray defaultArray = new JsonArray();
                                        defaultArray.add("false");
                                        // add replaces the existing value under the same key, so
                                        // the entry keeps its name and is not duplicated.
                                        categoryObj.add(cosmeticName, defaultArray);
                                    } else {
                                        JsonArray newArray = new JsonArray();
                                        toKeep.forEach(newArray::add);
                                        categoryObj.add(cosmeticName, newArray);
                                    }
                                    playerModified = true;
                                }
                            }
                        }

                        // Xử lý các key dạng cosmeticName[trim]
                        List<String> toUpdate = new ArrayList<>();
                        for (String key : categoryObj.keySet()) {
                            if (key.startsWith(cosmeticName + "[")) {
                                // With trimsToRemove ["red"], "hat[red,blue]" yields "hat[blue]",
                                // which differs from the key and is queued for renaming.
                                String newKey = removeTrimsFromKey(
                                    key,
                                    trimsToRemove
                                );

                                if (!newKey.equals(key)) {
                                    toUpdate.add(key);
                                    foundAny = true;
                                }
                            }
                        }

                        for (String oldKey : toUpdate) {
                            // Only the old keys were stored, so the new name is worked out again;
                            // it is the same as in the scan.
                            String newKey = removeTrimsFromKey(
                                oldKey,
                                trimsToRemove
                            );
                            JsonElement value = categoryObj.get(oldKey);

                            // The old key is removed before the add, so its value moves to the new
                            // key instead of appearing under both names.
                            categoryObj.remove(oldKey);

                            // When every bracketed trim was removed, the old value is dropped and
                            // the plain name gets ["false"], replacing any array already stored
                            // under that name.
                            if (newKey.equals(cosmeticName)) {
                                JsonArray defaultArray = new JsonArray();
                                defaultArray.add("false");
                                categoryObj.add(cosmeticName, defaultArray);
                            } else {
                                // If newKey already exists, add overwrites its value with the one
                                // from the old key.
                                categoryObj.add(newKey, value);
                            }
                            playerModified = true;
                        }
                    }

                    if (playerModified) {
                        Files.writeString(playerDataDir.resolve(playerFileName), GSON.toJson(playerData));
                        modified = true;
                    }
                }

                if (modified) {
                    System.out.println("Updated player files");
                }
            } else {
                System.out.println(
                    "Player data folder not found: " + playerDataDir
                );
            }
        } catch (IOException e) {
            System.out.println(
                "Error accessing player files: " + e.getMessage()
            );
            e.printStackTrace();
            return false;
        } catch (JsonParseException e) {
            System.out.println("Error parsing JSON: " + e.getMessage());
            e.printStackTrace();
            return false;
        }

        // True if any trim was removed from any player, even if a later player needed no change.
        return foundAny;
    }

    // Reads every playerdata/<uuid>.json, keyed by its file name
    private static JsonObject readPlayerFiles(Path playerDataDir) throws IOException {
        // Result maps each file name, such as "<uuid>.json", to that file's parsed object. Only
        // files directly inside the folder that match *.json are read.
        JsonObject players = new JsonObject();
        // try-with-resources closes the directory stream even when a file fails to parse.
        try (DirectoryStream<Path> files = Files.newDirectoryStream(playerDataDir, "*.json")) {
            for (Path file : files) {
                // A file whose top level is not an object makes getAsJsonObject throw, and that
                // exception is not one the callers catch.
                players.add(file.getFileName().toString(), JsonParser.parseString(Files.readString(file)).getAsJsonObject());
            }
        }
        return players;
    }

    // Helper method để xóa trim khỏi key dạng cosmeticName[trim]
    private static String removeTrimsFromKey(
        String key,
        List<String> trimsToRemove
    ) {
        // Precondition for the lines below: a key with '[' also has a ']' after it.
        if (!key.contains("[")) {
            return key;
        }

        // Base is the text before the first '[', and the trim list is the text between it and the
        // first ']'.
        String base = key.substring(0, key.indexOf("["));
        String trims = key.substring(key.indexOf("[") + 1, key.indexOf("]"));

        List<String> trimList = new ArrayList<>(Arrays.asList(trims.split(",")));
        // removeAll drops every exact, case-sensitive match, and the remaining trims keep their
        // original order.
        trimList.removeAll(trimsToRemove);

        // "hat[red]" with ["red"] returns "hat", which the caller compares with the cosmetic name
        // to store the ["false"] placeholder.
        if (trimList.isEmpty()) {
            // Nếu không còn trim nào, trả về base (luôn sẽ có giá trị "false")
            return base;
        }

        // "hat[red,blue,green]" with ["blue"] gives "hat[red,green]".
        return base + "[" + String.join(",", trimList) + "]";
    }
}
