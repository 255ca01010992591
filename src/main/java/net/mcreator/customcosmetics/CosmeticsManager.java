/*
 * Finds the per-world cosmetics folder and serves the cosmetics cache and the player cache as
 * parsed JSON, keeping an in-memory copy of each. The copies are filled either directly from
 * packet strings or lazily from cache.json and cacheplayer.json. A copy is dropped when its file's
 * modification time moves forward, so the next read parses the file again. Paths are worked out on
 * every call: from the running server's world folder, or, with no server, from a game-directory
 * folder named after the connected server address. The Gui getters look a cosmetic id up across
 * all categories and fall back to zero when the id or field is absent.
 */
package net.mcreator.customcosmetics;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.FileTime;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class CosmeticsManager {

    private static final String SERVER_COSMETICS_FILE = "server_cosmetics.json";
    private static final String CACHE_FILE = "cache.json";
    private static final String PLAYER_CACHE_FILE = "cacheplayer.json";

    /**
     * Null means not loaded, and the matching reader then parses the file from disk.
     */
    private static JsonObject internalClientCache = null;
    private static JsonObject internalPlayerCache = null;

    /**
     * Modification time of cache.json last seen by readCachedCosmeticsFile. While it is null, the
     * next read adopts the file's current time and drops the in-memory copy.
     */
    private static FileTime lastCacheTime = null;

    /**
     * Wall-clock milliseconds of the last check on cacheplayer.json's time; starting at 0 makes
     * the first check run straight away.
     */
    private static long lastPlayerMetadataCheck = 0;
    private static FileTime lastPlayerModified = null;

    public static void setClientCacheFromPacket(String jsonString) {
        try {
            // Replaces the copy without setting lastCacheTime. If no file time has been recorded
            // yet and cache.json exists, the next read discards this copy and loads the file
            // instead. A string that fails to parse, or is not an object, is only printed and the
            // old copy is kept.
            internalClientCache = JsonParser.parseString(jsonString).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPlayerCacheFromPacket(String jsonString) {
        try {
            // Replaces the player copy without recording a file time. If cacheplayer.json exists
            // and lastPlayerModified is still null, the next throttled check drops this copy in
            // favour of the file.
            internalPlayerCache = JsonParser.parseString(jsonString).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static JsonObject readCachedCosmeticsFile() {
        Path cacheFile = getCurrentCacheFile();
        try {
            if (Files.exists(cacheFile)) {
                FileTime currentTime = Files.getLastModifiedTime(cacheFile);
                // Times are compared in milliseconds. A file rewritten at 1000 ms against a
                // recorded 900 ms clears the copy, while an equal or older time keeps it.
                if (lastCacheTime == null || currentTime.toMillis() > lastCacheTime.toMillis()) {
                    internalClientCache = null;
                    lastCacheTime = currentTime;
                }
            }
        } catch (IOException ignored) {}

        if (internalClientCache != null) {
            return internalClientCache;
        }

        if (Files.exists(cacheFile)) {
            try (BufferedReader reader = Files.newBufferedReader(cacheFile)) {
                JsonElement element = JsonParser.parseReader(reader);
                if (element.isJsonObject()) {
                    internalClientCache = element.getAsJsonObject();
                    return internalClientCache;
                }
            } catch (IOException | JsonParseException ignored) {}
        }
        // A file that is missing, unreadable, malformed or not a JSON object gives an empty object
        // rather than null.
        return new JsonObject();
    }

    public static JsonObject readCachedPlayerFile() {
        Path cacheFile = getCurrentPlayerCacheFile();

        long currentTimeMillis = System.currentTimeMillis();
        if (internalPlayerCache != null) {
            // While a copy is held, the file time is read at most once per 1000 ms. For example,
            // reads at 400 ms and 1200 ms after a check touch the disk only at 1200 ms.
            if (currentTimeMillis - lastPlayerMetadataCheck > 1000) {
                lastPlayerMetadataCheck = currentTimeMillis;
                try {
                    if (Files.exists(cacheFile)) {
                        FileTime currentModifiedTime = Files.getLastModifiedTime(cacheFile);
                        if (lastPlayerModified == null || currentModifiedTime.compareTo(lastPlayerModified) > 0) {
                            internalPlayerCache = null;
                            lastPlayerModified = currentModifiedTime;
                        }
                    }
                } catch (IOException ignored) {}
            }
        }

        if (internalPlayerCache != null) {
            return internalPlayerCache;
        }

        if (Files.exists(cacheFile)) {
            try (BufferedReader reader = Files.newBufferedReader(cacheFile)) {
                JsonElement element = JsonParser.parseReader(reader);
                if (element.isJsonObject()) {
                    internalPlayerCache = element.getAsJsonObject();
                    // The time of the file just parsed is recorded, so the next throttled check
                    // does not drop this fresh copy.
                    lastPlayerModified = Files.getLastModifiedTime(cacheFile);
                    return internalPlayerCache;
                }
            } catch (IOException | JsonParseException e) { e.printStackTrace(); }
        }
        // A missing, unreadable or non-object file gives an empty object, and parse errors are
        // also printed.
        return new JsonObject();
    }

    public static JsonObject getCosmeticData(String cosmeticId) {
        JsonObject fullCache = readCachedCosmeticsFile();
        if (fullCache == null) return null;
        // Categories are scanned in key order and the first one holding the id wins, so an id
        // repeated in two categories resolves to the earlier one; non-object categories are
        // skipped.
        for (String category : fullCache.keySet()) {
            JsonElement cat = fullCache.get(category);
            if (cat.isJsonObject()) {
                JsonObject categoryObj = cat.getAsJsonObject();
                if (categoryObj.has(cosmeticId)) return categoryObj.getAsJsonObject(cosmeticId);
            }
        }
        return null;
    }

    private static String getSanitizedWorldId() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server != null) return server.getWorldPath(LevelResource.ROOT).getFileName().toString().toLowerCase();
        if (FMLEnvironment.dist.isClient()) {
            Minecraft mc = Minecraft.getInstance();
            // Every character other than an ASCII letter or digit becomes an underscore; for
            // example 'a.b:1' gives 'server_a_b_1'.
            if (mc.getCurrentServer() != null) return "server_" + mc.getCurrentServer().ip.replaceAll("[^a-zA-Z0-9]", "_").toLowerCase();
        }
        return "default_world";
    }

    public static Path getWorldDirectory() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // A running server, singleplayer included, uses the world's own folder; clients on a
        // remote server fall back to a per-server folder under the game directory.
        if (server != null) return server.getWorldPath(LevelResource.ROOT).normalize();
        return FMLPaths.GAMEDIR.get().resolve("custom_cosmetics_cache").resolve(getSanitizedWorldId());
    }

    public static Path getWorldCosmeticsDir() {
        try {
            Path dir = getWorldDirectory().resolve("cosmetics").normalize();
            if (!Files.exists(dir)) Files.createDirectories(dir);
            return dir;
        } catch (Exception e) { return FMLPaths.GAMEDIR.get().resolve("cosmetics"); }
    }

    /**
     * Each path getter goes through getWorldCosmeticsDir, so it follows whichever world or server
     * is active at call time and may create the folder.
     */
    public static Path getServerCosmeticsFile() { return getWorldCosmeticsDir().resolve(SERVER_COSMETICS_FILE); }
    public static Path getCurrentCacheFile() { return getWorldCosmeticsDir().resolve(CACHE_FILE); }
    public static Path getCurrentPlayerCacheFile() { return getWorldCosmeticsDir().resolve(PLAYER_CACHE_FILE); }

    /**
     * Each getter rescans all categories on every call; GuiAlignX, GuiAlignY and GuiScale are read
     * as ints, and GuiRotation and GuiPitch as floats.
     */
    public static int getGuiAlignX(String id) { JsonObject o = getCosmeticData(id); return (o != null && o.has("GuiAlignX")) ? o.get("GuiAlignX").getAsInt() : 0; }
    public static int getGuiAlignY(String id) { JsonObject o = getCosmeticData(id); return (o != null && o.has("GuiAlignY")) ? o.get("GuiAlignY").getAsInt() : 0; }
    public static int getGuiScale(String id) { JsonObject o = getCosmeticData(id); return (o != null && o.has("GuiScale")) ? o.get("GuiScale").getAsInt() : 0; }
    public static float getGuiRotation(String id) { JsonObject o = getCosmeticData(id); return (o != null && o.has("GuiRotation")) ? o.get("GuiRotation").getAsFloat() : 0f; }
    public static float getGuiPitch(String id) { JsonObject o = getCosmeticData(id); return (o != null && o.has("GuiPitch")) ? o.get("GuiPitch").getAsFloat() : 0f; }

    public static void ensureServerCosmeticsFileExists() {
        Path file = getServerCosmeticsFile();
        // A zero-length server_cosmetics.json counts as missing and is regenerated.
        if (!Files.exists(file) || file.toFile().length() == 0) GenerateFilesServer.execute();
    }

    public static void cacheCosmeticsFileOnClient() {
        try {
            Path serverFile = getServerCosmeticsFile();
            if (Files.exists(serverFile)) {
                // Overwrites cache.json with the server file and clears both the copy and its
                // recorded time, so the next read parses the new content; without a server file
                // nothing changes.
                Files.copy(serverFile, getCurrentCacheFile(), StandardCopyOption.REPLACE_EXISTING);
                internalClientCache = null;
                lastCacheTime = null;
            }
        } catch (IOException e) { e.printStackTrace(); }
    }
}
