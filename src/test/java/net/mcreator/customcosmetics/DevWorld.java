package net.mcreator.customcosmetics;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import devhost.DevHost;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.world.entity.Entity;

/** Test helper: a fresh game folder (the working directory) with the dev host started in it. */
final class DevWorld {
	static final Path COSMETICS = Path.of("world", "cosmetics");
	private static boolean started;

	/** Wipes the game folder and starts the dev host; serverFile, when given, is the world's server cosmetics file. */
	static DevHost start(String serverFile) throws Exception {
		for (String dir : new String[]{"world", "mods", "resourcepacks"})
			delete(Path.of(dir));
		if (serverFile != null) {
			Files.createDirectories(COSMETICS);
			Files.writeString(COSMETICS.resolve("server_cosmetics.json"), serverFile);
		}
		// The client rereads its player cache at most once a second
		if (started)
			waitForPlayerCache();
		started = true;
		return DevHost.start(Path.of(""));
	}

	/** The test data: cosmetics with trims, a paid one and one that hides player parts. */
	static String testCosmetics() throws IOException {
		try (InputStream in = DevWorld.class.getResourceAsStream("/test_cosmetics.json")) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static void waitForPlayerCache() throws InterruptedException {
		Thread.sleep(1100);
	}

	static JsonObject json(Path file) throws IOException {
		return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
	}

	static Path playerFile(DevHost host, String name) {
		return COSMETICS.resolve("playerdata").resolve(host.serverPlayer(name).getStringUUID().replace("-", "") + ".json");
	}

	static CustomcosmeticsModVariables.PlayerVariables vars(Entity entity) {
		return entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
	}

	static void delete(Path dir) throws IOException {
		if (Files.exists(dir))
			try (Stream<Path> files = Files.walk(dir)) {
				for (Path file : files.sorted(Comparator.reverseOrder()).toList())
					Files.delete(file);
			}
	}
}
