/*
 * Merges cosmetic definitions from resource packs and mods into the server's cosmetics JSON file,
 * sending progress and failure messages to the command source that ran it. execute loads the
 * server file and picks sources from its argument: true means every pack and mod, while a string
 * is a single mod id or pack name. Each scan finds a configdata.json, parses it and hands it to
 * mergeCosmetics, which adds only the entries the server file lacks. One in-memory JsonObject and
 * a one-element counter array are passed through every helper. The file is written back once at
 * the end, so nothing reaches disk if an exception reaches execute's catch.
 */
package net.mcreator.customcosmetics;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.URI;
import java.net.URL;
import java.nio.file.DirectoryStream;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Map;
import java.util.stream.Stream;

import javax.annotation.Nullable;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModList;
import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.locating.IModFile;

public class InjectConfigData {
    /**
     * Pretty-printing Gson used only by saveJsonFile, so the rewritten server file is indented
     * rather than written on one line.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Takes Object so the two typed overloads below share one body: Boolean true scans everything,
     * and a String is treated first as a mod id and otherwise as a resource-pack name. With false,
     * or any other type, no branch runs, yet the loaded or new config is still saved and the
     * no-new-cosmetics message is sent.
     */
    public static void execute(CommandSourceStack source, Object injectionSource) {
        try {
            Path serverConfigPath = CosmeticsManager.getServerCosmeticsFile();

            // Load existing config or create empty
            JsonObject serverConfig = loadJsonFile(serverConfigPath);
            // A missing file and a file that fails to parse both come back as null. Only a missing
            // or empty file is rebuilt from empty; one that fails to parse is left as it is, so
            // its cosmetics are not lost.
            if(serverConfig == null) {
                if(serverConfigPath.toFile().length() > 0) {
                    source.sendFailure(Component.literal("§d[custom cosmetics] §cInjection failed: could not read " + serverConfigPath.getFileName()));
                    return;
                }
                serverConfig = new JsonObject();
                source.sendSuccess(() -> Component.literal("§d[custom cosmetics] §fCreating new server cosmetics file"), false);
            }

            // A one-element array lets the helpers and the message lambdas update and read the
            // same counter, whereas a plain int passed to a method would be copied. Example: two
            // packs adding 2 and 3 new entries leave it at 5.
            int[] injectedCount = {0}; // Track total injected items

            if (injectionSource instanceof Boolean && (Boolean)injectionSource) {
                // Inject from all sources
                source.sendSuccess(() -> Component.literal("§d[custom cosmetics] §fInjecting cosmetics from all sources"), false);

                // 1. Scan resource packs (game directory and world folder)
                scanResourcePacks(source, serverConfig, injectedCount);

                // 2. Scan all mods
                scanMods(source, serverConfig, injectedCount, null);
            } else if (injectionSource instanceof String sourceName) {
                // Check if it's a mod first
                if (isMod(sourceName)) {
                    // isMod matches the id exactly, while scanMods compares ignoring case, so a
                    // name that differs from a mod id only in case is not a mod here and falls
                    // through to the pack lookup. Because mods are checked first, a pack sharing a
                    // mod's id is never reached.
                    source.sendSuccess(() -> Component.literal("§d[custom cosmetics] §fInjecting cosmetics only from mod: " + sourceName), false);
                    scanMods(source, serverConfig, injectedCount, sourceName);
                } else {
                    // Then check if it's a resource pack
                    File resourcePack = findResourcePackByName(sourceName);
                    if (resourcePack == null) {
                        source.sendFailure(Component.literal("§d[custom cosmetics] §cResource pack not found: " + sourceName));
                        return;
                    }
                    source.sendSuccess(() -> Component.literal("§d[custom cosmetics] §fInjecting cosmetics from resource pack: " + resourcePack.getName()), false);
                    // Unlike the all-sources scan, errors opening this pack are not caught per
                    // pack and go to execute's catch, which skips the save.
                    injectFromResourcePack(source, serverConfig, injectedCount, resourcePack);
                }
            }

            // Save the updated config
            saveJsonFile(serverConfigPath, serverConfig);

            if(injectedCount[0] > 0) {
                // Passes true, unlike the progress messages, so only the final summary is also
                // broadcast to other operators and logged.
                source.sendSuccess(() -> Component.literal("§d[custom cosmetics] §fSuccessfully injected " + injectedCount[0] + " new cosmetics"), true);
            } else {
                source.sendSuccess(() -> Component.literal("§d[custom cosmetics] §fNo new cosmetics found to inject"), true);
            }

        } catch (Exception e) {
            // Any exception reaching here skips saveJsonFile, so the file on disk keeps its
            // previous contents.
            source.sendFailure(Component.literal("§d[custom cosmetics] §cInjection failed: " + e.getMessage()));
            e.printStackTrace();
        }
    }

    // Handle both boolean and string arguments
    public static void execute(CommandSourceStack source, boolean injectAll) {
        // The cast selects the Object overload; without it this call would resolve back to this
        // same method.
        execute(source, (Object)injectAll);
    }

    public static void execute(CommandSourceStack source, String sourceName) {
        execute(source, (Object)sourceName);
    }

    private static boolean isMod(String modId) {
        return ModList.get().getModContainerById(modId).isPresent();
    }

    /**
     * Looks in the relative game resourcepacks folder before the world's, so a game-level pack
     * wins over a world pack with the same name. A file matches on its exact name, the name plus
     * .zip, or its own name with .zip removed, all ignoring case, so "Cool" matches "cool.zip".
     * Returns null when neither folder holds a match or the world folder can't be listed.
     */
    private static File findResourcePackByName(String name) {
        // Check game directory first
        File resourcepacksDir = new File("resourcepacks");
        if(resourcepacksDir.exists()) {
            File[] packs = resourcepacksDir.listFiles();
            if(packs != null) {
                for(File pack : packs) {
                    if(pack.getName().equalsIgnoreCase(name) ||
                            pack.getName().equalsIgnoreCase(name + ".zip") ||
                            pack.getName().replace(".zip", "").equalsIgnoreCase(name)) {
                        return pack;
                    }
                }
            }
        }

        // Check world folder
        Path worldDir = CosmeticsManager.getWorldDirectory();
        Path worldResourcePacks = worldDir.resolve("resourcepacks");
        if(Files.exists(worldResourcePacks)) {
            // The stream from Files.list holds an open directory handle, hence the
            // try-with-resources.
            try (Stream<Path> packs = Files.list(worldResourcePacks)) {
                return packs
                        .filter(path -> {
                            String fileName = path.getFileName().toString();
                            return fileName.equalsIgnoreCase(name) ||
                                    fileName.equalsIgnoreCase(name + ".zip") ||
                                    fileName.replace(".zip", "").equalsIgnoreCase(name);
                        })
                        .map(Path::toFile)
                        .findFirst()
                        .orElse(null);
            } catch (IOException e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Handles a directory or a .zip file; any other file adds nothing. Only the single config that
     * findConfigInPack returns is merged.
     */
    private static void injectFromResourcePack(CommandSourceStack source, JsonObject serverConfig, int[] injectedCount, File resourcePack) throws IOException {
        if(resourcePack.isDirectory()) {
            Path configPath = findConfigInPack(resourcePack.toPath());
            if(configPath != null) {
                JsonObject packConfig = loadJsonFile(configPath);
                if(packConfig != null) {
                    mergeCosmetics(source, serverConfig, injectedCount, packConfig);
                }
            }
        } else if(resourcePack.getName().toLowerCase().endsWith(".zip")) {
            // The ClassLoader cast selects the newFileSystem(Path, ClassLoader) overload, since a
            // bare null would also match the Map overload.
            try(FileSystem fs = FileSystems.newFileSystem(resourcePack.toPath(), (ClassLoader)null)) {
                Path configPath = findConfigInPack(fs.getPath("/"));
                if(configPath != null && Files.exists(configPath)) {
                    JsonObject packConfig = loadJsonFile(configPath);
                    if(packConfig != null) {
                        mergeCosmetics(source, serverConfig, injectedCount, packConfig);
                    }
                }
            }
        }
    }

    /**
     * With filterMod null every loaded mod is visited; otherwise only mods whose id equals it
     * ignoring case. Each mod runs in its own try, so a failure is reported and the loop moves on
     * to the next mod.
     */
    private static void scanMods(CommandSourceStack source, JsonObject serverConfig, int[] injectedCount, @Nullable String filterMod) {
        // Scan every loaded mod
        for(IModInfo modInfo : ModList.get().getMods()) {
            String modId = modInfo.getModId();

            // Skip if we're filtering for a specific mod and this isn't it
            if(filterMod != null && !modId.equalsIgnoreCase(filterMod)) {
                continue;
            }

            source.sendSuccess(() -> Component.literal("§d[custom cosmetics] §fScanning mod: " + modId), false);

            try {
                // Get the mod file path
                Path modPath = getModFilePath(modInfo);
                if(modPath == null) {
                    source.sendFailure(Component.literal("§d[custom cosmetics] §cCould not find mod file for: " + modId));
                    continue;
                }

                // Check possible config locations
                checkConfigPaths(source, serverConfig, injectedCount, modPath, modId);

                // Also check within JAR if it's a file
                if(modPath.toString().endsWith(".jar")) {
                    // Only configdata.json at the root of the jar is read here, not the namespaced
                    // locations that checkConfigPaths tries.
                    try (FileSystem fs = FileSystems.newFileSystem(modPath, (ClassLoader)null)) {
                        Path jarConfigPath = fs.getPath("configdata.json");
                        if(Files.exists(jarConfigPath)) {
                            JsonObject packConfig = loadJsonFile(jarConfigPath);
                            if(packConfig != null) {
                                mergeCosmetics(source, serverConfig, injectedCount, packConfig);
                            }
                        }
                    } catch(IOException e) {
                        source.sendFailure(Component.literal("§d[custom cosmetics] §cCouldn't read JAR: " + modPath));
                    }
                }

            } catch(Exception e) {
                source.sendFailure(Component.literal("§d[custom cosmetics] §cError scanning " + modId + ": " + e.getMessage()));
            }
        }
    }

    /**
     * Tries three sources in turn and returns the first hit, or null. First the owning mod file's
     * path, then the jar holding a marker resource on this class's class loader, then guessed file
     * names under mods. Any exception along the way is printed and also yields null.
     */
    private static Path getModFilePath(IModInfo modInfo) {
        try {
            // Try to get the mod file path from the owning mod file
            IModFileInfo modFile = modInfo.getOwningFile();
            if(modFile != null) {
                IModFile file = modFile.getFile();
                if(file != null) {
                    return file.getFilePath();
                }
            }

            // Fallback: try to find the mod in the classpath
            String modId = modInfo.getModId();
            String resourcePath = "assets/" + modId + "/.mcmodinfo";
            URL url = InjectConfigData.class.getClassLoader().getResource(resourcePath);

            if(url != null) {
                // Extract the mod path from the URL
                try {
                    URI uri = url.toURI();
                    if("jar".equals(uri.getScheme())) {
                        // For a URI such as jar:file:/game/mods/x.jar!/assets/x/.mcmodinfo, the
                        // scheme-specific part is file:/game/mods/x.jar!/assets/x/.mcmodinfo, and
                        // the text before the first ! is the jar's file URI.
                        String jarPath = uri.getSchemeSpecificPart().split("!")[0];
                        if(jarPath.startsWith("file:")) {
                            return Path.of(new URI(jarPath));
                        }
                    }
                } catch(Exception e) {
                    // If we can't parse the URI, continue with other methods
                }
            }

            // Last resort: look in common mod directories
            Path[] possiblePaths = {
                    Path.of("mods/" + modId + ".jar"),
                    Path.of("mods/" + modInfo.getDisplayName().toLowerCase().replace(" ", "_") + ".jar"),
                    Path.of("mods/" + modId + "-" + modInfo.getVersion() + ".jar")
            };

            // Candidates are relative to the working directory; a display name "My Mod" gives
            // mods/my_mod.jar. The first one that exists is returned.
            for(Path path : possiblePaths) {
                if(Files.exists(path)) {
                    return path;
                }
            }

        } catch(Exception e) {
            System.err.println("Could not get mod file path for " + modInfo.getModId() + ": " + e.getMessage());
        }

        return null;
    }

    /**
     * Tries four locations under the mod path in order and merges only the first one that exists.
     */
    private static void checkConfigPaths(CommandSourceStack source, JsonObject serverConfig, int[] injectedCount, Path modPath, String modId) throws IOException {
        // Possible locations for cosmetics config
        Path[] pathsToCheck = {
                modPath.resolve("configdata.json"),
                modPath.resolve("assets/" + modId + "/cosmetics/configdata.json"),
                modPath.resolve("src/main/resources/configdata.json"),
                modPath.resolve("data/" + modId + "/cosmetics/configdata.json")
        };

        for(Path configPath : pathsToCheck) {
            if(Files.exists(configPath)) {
                source.sendSuccess(() -> Component.literal("§d[custom cosmetics] §fFound config at: " + configPath), false);
                try {
                    JsonObject packConfig = loadJsonFile(configPath);
                    if(packConfig != null) {
                        mergeCosmetics(source, serverConfig, injectedCount, packConfig);
                    }
                } catch(IOException e) {
                    source.sendFailure(Component.literal("§d[custom cosmetics] §cFailed to load config: " + configPath));
                }
                // The break sits outside the try, so even a failed load ends the search and the
                // remaining locations are not tried.
                break;
            }
        }
    }

    /**
     * Scans the game-level folder first, then the world's. When both carry the same cosmetic name,
     * the game-level entry is the one kept, because mergeCosmetics never overwrites.
     */
    private static void scanResourcePacks(CommandSourceStack source, JsonObject serverConfig, int[] injectedCount) throws IOException {
        // Check both standard resourcepacks directory and world-specific ones
        File resourcepacksDir = new File("resourcepacks");
        if(!resourcepacksDir.exists()) {
            source.sendSuccess(() -> Component.literal("§d[custom cosmetics] §fGame resourcepacks directory not found"), false);
        } else {
            scanResourcePacksInDirectory(source, serverConfig, injectedCount, resourcepacksDir);
        }

        // Also check world folder resourcepacks
        Path worldDir = CosmeticsManager.getWorldDirectory();
        Path worldResourcePacks = worldDir.resolve("resourcepacks");
        if(Files.exists(worldResourcePacks)) {
            source.sendSuccess(() -> Component.literal("§d[custom cosmetics] §fScanning world resourcepacks"), false);
            scanResourcePacksInDirectory(source, serverConfig, injectedCount, worldResourcePacks.toFile());
        }
    }

    /**
     * Each entry is handled in its own try, so one bad pack is reported and scanning continues.
     * Directories and .zip files are searched with findConfigInPack, while other files only get
     * the checking message.
     */
    private static void scanResourcePacksInDirectory(CommandSourceStack source, JsonObject serverConfig, int[] injectedCount, File resourcepacksDir) throws IOException {
        File[] packs = resourcepacksDir.listFiles();
        if (packs == null || packs.length == 0) {
            source.sendSuccess(() -> Component.literal("§d[custom cosmetics] §fNo resource packs found in " + resourcepacksDir.getPath()), false);
        } else {
            source.sendSuccess(() -> Component.literal("§d[custom cosmetics] §fScanning " + packs.length + " resource packs in " + resourcepacksDir.getPath() + "..."), false);

            for(File pack : packs) {
                try {
                    source.sendSuccess(() -> Component.literal("§d[custom cosmetics] §fChecking pack: " + pack.getName()), false);

                    if(pack.isDirectory()) {
                        // Handle directory resource pack
                        Path configPath = findConfigInPack(pack.toPath());
                        if(configPath != null) {
                            try {
                                JsonObject packConfig = loadJsonFile(configPath);
                                if(packConfig != null) {
                                    source.sendSuccess(() -> Component.literal("§d[custom cosmetics] §fFound config in directory pack: " + pack.getName()), false);
                                    mergeCosmetics(source, serverConfig, injectedCount, packConfig);
                                }
                            } catch (IOException e) {
                                source.sendFailure(Component.literal("§d[custom cosmetics] §cFailed to load pack config: " + pack.getName()));
                            }
                        }
                    } else if(pack.getName().toLowerCase().endsWith(".zip")) {
                        // Handle ZIP resource pack
                        try(FileSystem fs = FileSystems.newFileSystem(pack.toPath(), (ClassLoader)null)) {
                            Path configPath = findConfigInPack(fs.getPath("/"));
                            if(configPath != null && Files.exists(configPath)) {
                                try {
                                    JsonObject packConfig = loadJsonFile(configPath);
                                    if(packConfig != null) {
                                        source.sendSuccess(() -> Component.literal("§d[custom cosmetics] §fFound config in zip pack: " + pack.getName()), false);
                                        mergeCosmetics(source, serverConfig, injectedCount, packConfig);
                                    }
                                } catch (IOException e) {
                                    source.sendFailure(Component.literal("§d[custom cosmetics] §cFailed to load zip pack config: " + pack.getName()));
                                }
                            }
                        } catch(IOException e) {
                            source.sendFailure(Component.literal("§d[custom cosmetics] §cCouldn't read ZIP: " + pack.getName()));
                        }
                    }
                } catch (Exception e) {
                    source.sendFailure(Component.literal("§d[custom cosmetics] §cError scanning pack: " + pack.getName() + " - " + e.getMessage()));
                }
            }
        }
    }

    /**
     * Search order is the root, then assets/cosmetics, then each namespace under assets, then each
     * namespace under data, and the first existing file wins. Directory listings have no
     * guaranteed order, so with several namespaces holding a config, which one is returned can
     * vary and the others are never read. Returns null when none exist.
     */
    private static Path findConfigInPack(Path packPath) throws IOException {
        // Check root first
        Path rootConfig = packPath.resolve("configdata.json");
        if(Files.exists(rootConfig)) {
            return rootConfig;
        }

        // Check assets folder
        Path assetsConfig = packPath.resolve("assets/cosmetics/configdata.json");
        if(Files.exists(assetsConfig)) {
            return assetsConfig;
        }

        // Check every namespace in the assets folder
        Path assetsDir = packPath.resolve("assets");
        if(Files.exists(assetsDir) && Files.isDirectory(assetsDir)) {
            try(DirectoryStream<Path> dirStream = Files.newDirectoryStream(assetsDir)) {
                for(Path modDir : dirStream) {
                    if(Files.isDirectory(modDir)) {
                        Path modConfig = modDir.resolve("cosmetics/configdata.json");
                        if(Files.exists(modConfig)) {
                            return modConfig;
                        }
                    }
                }
            }
        }

        // Check data folder
        Path dataDir = packPath.resolve("data");
        if(Files.exists(dataDir) && Files.isDirectory(dataDir)) {
            try(DirectoryStream<Path> dirStream = Files.newDirectoryStream(dataDir)) {
                for(Path namespaceDir : dirStream) {
                    if(Files.isDirectory(namespaceDir)) {
                        Path namespaceConfig = namespaceDir.resolve("cosmetics/configdata.json");
                        if(Files.exists(namespaceConfig)) {
                            return namespaceConfig;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Adds entries from newConfig per category without overwriting: if the server holds Hats/{a}
     * and newConfig holds Hats/{a, b}, only b is added and the counter rises by 1. Each category
     * value in newConfig, and any existing server category, must be a JSON object, or
     * getAsJsonObject throws and the caller's catch reports it. Categories merged before the throw
     * stay in serverConfig.
     */
    private static void mergeCosmetics(CommandSourceStack source, JsonObject serverConfig, int[] injectedCount, JsonObject newConfig) {
        if(newConfig == null) {
            return;
        }

        for(Map.Entry<String, JsonElement> categoryEntry : newConfig.entrySet()) {
            String category = categoryEntry.getKey();

            // Create category if it doesn't exist
            JsonObject serverCategory = serverConfig.has(category) ?
                    serverConfig.getAsJsonObject(category) :
                    new JsonObject();

            JsonObject newCategory = categoryEntry.getValue().getAsJsonObject();

            for(Map.Entry<String, JsonElement> cosmeticEntry : newCategory.entrySet()) {
                String cosmeticName = cosmeticEntry.getKey();

                // Only add if it doesn't already exist
                if(!serverCategory.has(cosmeticName)) {
                    // The element from newConfig is inserted as is, so the server config and the
                    // pack config share this object.
                    serverCategory.add(cosmeticName, cosmeticEntry.getValue());
                    injectedCount[0]++;
                    source.sendSuccess(() -> Component.literal("§d[custom cosmetics] §fAdded: " + category + "/" + cosmeticName), false);
                }
            }

            // Re-adding is needed for a new category; for an existing one it puts the same object
            // back under its key.
            serverConfig.add(category, serverCategory);
        }
    }

    /**
     * Returns null for a missing file without printing anything. A read error, malformed JSON or a
     * top level that isn't an object is printed to stderr and also gives null, so callers cannot
     * tell these cases apart from the return value.
     */
    private static JsonObject loadJsonFile(Path path) throws IOException {
        if(!Files.exists(path)) {
            return null;
        }
        try {
            try(Reader reader = Files.newBufferedReader(path)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch(Exception e) {
            System.err.println("Failed to parse JSON file: " + path);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates parent folders first so the first save into a new directory works. TRUNCATE_EXISTING
     * drops the old bytes; otherwise shorter output would leave the tail of the previous file
     * behind.
     */
    private static void saveJsonFile(Path path, JsonObject json) throws IOException {
        // Ensure parent directories exist
        Files.createDirectories(path.getParent());

        try(Writer writer = Files.newBufferedWriter(path,
                StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING)) {
            GSON.toJson(json, writer);
        }
    }
}
