/*
 * Checks what a session start does to the cosmetics files and to player variables. DevWorld.start
 * seeds the server file with the given text and brings player Dev online, and the DevHost then
 * takes text lines such as "join Dev" or "leave Dev". The tests cover generating the server file
 * when it is missing or empty, and the player file and two caches written at login. They also
 * cover merging free cosmetics into an edited player file on a later login, logging in past an
 * unreadable server file, and server-to-client sync of another player's variables.
 */
package net.mcreator.customcosmetics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import devhost.DevHost;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

class PlayerSetupTest {
	static final Path SERVER_FILE = DevWorld.COSMETICS.resolve("server_cosmetics.json");

	/**
	 * JsonParser.parseString reads leniently, so the expected literals below can use unquoted keys
	 * and single-quoted strings.
	 */
	static JsonObject parse(String json) {
		return JsonParser.parseString(json).getAsJsonObject();
	}

	@Test
	void serverFileIsGeneratedWhenMissingOrEmptyAndKeptOtherwise() throws Exception {
		// The test name ties null and "" to the missing and empty cases; each must yield a file
		// with every category filled, including default-brown-hat among the Hats.
		for (String start : new String[]{null, ""}) {
			DevWorld.start(start);
			JsonObject server = DevWorld.json(SERVER_FILE);
			for (String category : new String[]{"Hats", "Backpacks", "Belts", "Capes", "Elytras"})
				assertFalse(server.getAsJsonObject(category).isEmpty(), category);
			assertTrue(server.getAsJsonObject("Hats").has("default-brown-hat"));
		}
		// Any other text must come through startup unchanged, byte for byte.
		DevWorld.start(DevWorld.testCosmetics());
		assertEquals(DevWorld.testCosmetics(), Files.readString(SERVER_FILE));
	}

	@Test
	void loginWritesPlayerFileCachesAndModel() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		// Dev is granted each free cosmetic: a trimmed one lists its free trims, an untrimmed one
		// holds ['false'], and Belts stays empty because its only cosmetic is paid.
		JsonObject expected = parse("{Hats:{'free-hat':['false'],'trim-hat':['gold','red','ruby','blue'],mask:['false'],horns:['false']},"
				+ "Backpacks:{'free-pack':['false']},Capes:{'trim-cape':['silver']},Elytras:{'trim-elytra':['silver']},Belts:{}}");
		assertEquals(expected, DevWorld.json(DevWorld.playerFile(host, "Dev")));
		// cache.json must match the server file, and cacheplayer.json the player file.
		assertEquals(DevWorld.testCosmetics(), Files.readString(DevWorld.COSMETICS.resolve("cache.json")));
		assertEquals(expected, DevWorld.json(DevWorld.COSMETICS.resolve("cacheplayer.json")));
		assertEquals("humanoid", DevWorld.vars(host.serverPlayer("Dev")).playerModel);
		assertEquals("humanoid", DevWorld.vars(host.clientPlayer("Dev")).playerModel);
	}

	@Test
	void laterLoginWelcomesOnceAndMergesFreeCosmetics() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		Path file = DevWorld.playerFile(host, "Dev");
		host.line("leave Dev");
		JsonObject owned = DevWorld.json(file);
		// Paid iron and a 'false' marker go in and red stays; the merge must give
		// ['iron','gold','red','ruby','blue'], keeping iron first, dropping the marker and holding
		// all four free trims.
		owned.getAsJsonObject("Hats").add("trim-hat", JsonParser.parseString("['iron','false','red']"));
		owned.getAsJsonObject("Hats").add("paid-hat", JsonParser.parseString("['false']"));
		// A free cosmetic removed from the file must be granted again on rejoin.
		owned.getAsJsonObject("Backpacks").remove("free-pack");
		Files.writeString(file, owned.toString());
		host.line("join Dev");
		String output = host.output();
		// split with limit -1 keeps trailing empty pieces, so pieces minus one counts every
		// occurrence; the output spans both logins, so each greeting line must appear once in all.
		assertEquals(1, output.split("Welcome to Custom Cosmetics!", -1).length - 1, output);
		assertEquals(1, output.split("Open the gui with /cosmetics", -1).length - 1, output);
		JsonObject merged = DevWorld.json(file);
		assertEquals(JsonParser.parseString("['iron','gold','red','ruby','blue']"), merged.getAsJsonObject("Hats").get("trim-hat"));
		assertEquals(JsonParser.parseString("['false']"), merged.getAsJsonObject("Hats").get("paid-hat"));
		assertEquals(JsonParser.parseString("['false']"), merged.getAsJsonObject("Backpacks").get("free-pack"));
		assertEquals(merged, DevWorld.json(DevWorld.COSMETICS.resolve("cacheplayer.json")));
	}

	@Test
	void malformedServerFileIsKeptAndPlayersStillLogIn() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		host.line("leave Dev");
		Files.writeString(SERVER_FILE, "{\"Hats\": {");
		// Dev has a player file to update; Alex gets none while the file cannot be read
		host.line("join Dev");
		host.line("join Alex");
		host.line("/cosmetics");
		assertEquals("CosmeticsSelectorScreen", host.screen().get(0));
		assertFalse(Files.exists(DevWorld.playerFile(host, "Alex")));
		// The unreadable file is left exactly as written rather than regenerated.
		assertEquals("{\"Hats\": {", Files.readString(SERVER_FILE));
	}

	@Test
	void clientHoldsOtherPlayersVariables() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		host.line("join Alex");
		assertEquals("humanoid", DevWorld.vars(host.clientPlayer("Alex")).playerModel);
		var alex = DevWorld.vars(host.serverPlayer("Alex"));
		// The change is made on Alex's server copy and is expected on the client's copy of Alex
		// only after markSyncDirty and one tick.
		alex.activeCosmetic = "free-hat";
		alex.markSyncDirty();
		host.tick();
		assertEquals("free-hat", DevWorld.vars(host.clientPlayer("Alex")).activeCosmetic);
	}
}
