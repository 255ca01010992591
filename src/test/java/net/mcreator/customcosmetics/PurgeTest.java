/*
 * Tests the "/cosmetics server purge" command. It takes a cosmetic name and an optional trim list,
 * removes the cosmetic or just those trims from the server file, every player file whether its
 * owner is online or not, cache.json and cacheplayer.json, and reports success or failure in chat.
 * Player files are seeded by hand through addOwned, and output is read from a saved offset so only
 * the command's own lines are checked.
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

class PurgeTest {
	static final Path SERVER_FILE = DevWorld.COSMETICS.resolve("server_cosmetics.json");

	/**
	 * Reads a player file, adds one owned entry and writes it back; the category object must
	 * already exist, since Gson's getAsJsonObject returns null for an absent member and add would
	 * then throw.
	 */
	static void addOwned(Path file, String category, String key, String value) throws Exception {
		JsonObject owned = DevWorld.json(file);
		owned.getAsJsonObject(category).add(key, JsonParser.parseString(value));
		Files.writeString(file, owned.toString());
	}

	@Test
	void purgeRemovesCosmeticEverywhere() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		// Alex joins and leaves so an offline player's file exists for the purge to reach.
		host.line("join Alex");
		Path alexFile = DevWorld.playerFile(host, "Alex");
		host.line("leave Alex");
		Path devFile = DevWorld.playerFile(host, "Dev");
		// A bracketed key tests that every key starting with the cosmetic's name is removed too.
		addOwned(devFile, "Hats", "free-hat[gold]", "['x']");
		int start = host.output().length();
		host.line("/cosmetics server purge free-hat");
		String output = host.output().substring(start);
		assertTrue(output.contains("[CHAT] §d[custom cosmetics] §fSuccessfully purged cosmetic 'free-hat' from all players"), output);
		assertTrue(output.contains("Sent cosmetic data to player: Dev"), output);
		assertFalse(DevWorld.json(SERVER_FILE).getAsJsonObject("Hats").has("free-hat"));
		// Other cosmetics, such as horns, must stay untouched.
		assertEquals(JsonParser.parseString("['false']"), DevWorld.json(devFile).getAsJsonObject("Hats").get("horns"));
		for (Path file : new Path[]{devFile, alexFile, DevWorld.COSMETICS.resolve("cacheplayer.json")})
			for (String key : DevWorld.json(file).getAsJsonObject("Hats").keySet())
				assertFalse(key.startsWith("free-hat"), file + " " + key);
		assertFalse(DevWorld.json(DevWorld.COSMETICS.resolve("cache.json")).getAsJsonObject("Hats").has("free-hat"));

		start = host.output().length();
		// An unknown name must fail without sending data to anyone.
		host.line("/cosmetics server purge nope");
		output = host.output().substring(start);
		assertTrue(output.contains("[CHAT] §d[custom cosmetics] §cFailed to find the 'nope' Cosmetic"), output);
		assertFalse(output.contains("Sent cosmetic data"), output);
	}

	@Test
	void purgeRemovesNamedTrims() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		Path devFile = DevWorld.playerFile(host, "Dev");
		addOwned(devFile, "Hats", "trim-hat[gold,ruby]", "['x']");
		addOwned(devFile, "Elytras", "trim-elytra[silver]", "['x']");
		// Quoted, the comma list purges gold and red in one command.
		host.line("/cosmetics server purge trim-hat \"gold,red\"");
		assertTrue(host.output().contains("Successfully purged trims 'gold,red' from cosmetic 'trim-hat'"), host.output());
		host.line("/cosmetics server purge trim-elytra silver");
		JsonObject trimHat = DevWorld.json(SERVER_FILE).getAsJsonObject("Hats").getAsJsonObject("trim-hat");
		// gold and red are gone, a layer the purge emptied stays as {}, and iron, ruby and blue
		// keep their entries.
		assertEquals(JsonParser.parseString("[{band:{iron:{isFree:'false',location:'customcosmetics:textures/trims/iron.png'}}},{feather:{}},"
				+ "{gem:{ruby:{isFree:'true',location:'customcosmetics:textures/trims/ruby.png'}}},{stripe:{blue:{isFree:'true',location:'customcosmetics:textures/trims/blue.png'}}}]"), trimHat.get("trims"));
		JsonObject owned = DevWorld.json(devFile);
		// The owned list drops to ruby and blue, and the bracketed key keeps only its surviving
		// trim; trim-elytra, with its only trim gone, falls back to ['false'] and its bracketed
		// key is removed.
		assertEquals(JsonParser.parseString("{'free-hat':['false'],'trim-hat':['ruby','blue'],mask:['false'],horns:['false'],'trim-hat[ruby]':['x']}"), owned.get("Hats"));
		assertEquals(JsonParser.parseString("{'trim-elytra':['false']}"), owned.get("Elytras"));
		assertEquals(owned, DevWorld.json(DevWorld.COSMETICS.resolve("cacheplayer.json")));

		host.line("/cosmetics server purge trim-hat nope");
		// A trim name the cosmetic lacks gets its own failure message.
		assertTrue(host.output().contains("[CHAT] §d[custom cosmetics] §cFailed to find trims 'nope' in cosmetic 'trim-hat'"), host.output());
	}
}
