/*
 * Runs /cosmetics commands through the dev host and checks a player's owned-cosmetics JSON file.
 * Each test starts a fresh world seeded with the test cosmetics, in which a player named Dev is
 * present. Results are read from the host's chat output and from the player file. The tests also
 * expect the player cache to match the player file after each change.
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

import net.minecraft.commands.CommandSourceStack;

import org.junit.jupiter.api.Test;

class CommandsTest {
	/**
	 * The tests expect this file to equal Dev's player file after every command that changes it.
	 */
	static final Path PLAYER_CACHE = DevWorld.COSMETICS.resolve("cacheplayer.json");

	@Test
	void giveAddsOwnedCosmetic() throws Exception {
		JsonObject server = JsonParser.parseString(DevWorld.testCosmetics()).getAsJsonObject();
		// Adds a server entry whose name carries a bracketed trim list. A later give by the bare
		// name 'ribbon' can then be checked against it.
		server.getAsJsonObject("Belts").add("ribbon[red,blue]", new JsonObject());
		DevHost host = DevWorld.start(server.toString());
		Path file = DevWorld.playerFile(host, "Dev");
		host.line("/cosmetics player give Dev paid-hat");
		assertTrue(host.output().contains("[CHAT] §d[custom cosmetics] §fDev was given the 'paid-hat' Cosmetic"), host.output());
		// A give without trims stores the list ['false'].
		assertEquals(JsonParser.parseString("['false']"), DevWorld.json(file).getAsJsonObject("Hats").get("paid-hat"));
		assertEquals(DevWorld.json(file), DevWorld.json(PLAYER_CACHE));
		host.line("/cosmetics player give Dev paid-hat \"gold,red\"");
		// Giving the same cosmetic again with a quoted comma list replaces the value with those
		// trims, here ['gold','red'].
		assertEquals(JsonParser.parseString("['gold','red']"), DevWorld.json(file).getAsJsonObject("Hats").get("paid-hat"));
		assertEquals(DevWorld.json(file), DevWorld.json(PLAYER_CACHE));

		String before = Files.readString(file);
		host.line("/cosmetics player give Dev nope");
		assertTrue(host.output().contains("Failed to find the 'nope' Cosmetic"), host.output());
		// An unknown name must leave the file unchanged byte for byte.
		assertEquals(before, Files.readString(file));

		host.line("/cosmetics player give Dev ribbon");
		// The stored key is the bare name ribbon, not the bracketed server name.
		assertEquals(JsonParser.parseString("{ribbon:['false']}"), DevWorld.json(file).get("Belts"));
	}

	@Test
	void removeWholeEntryOrNamedTrims() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		Path file = DevWorld.playerFile(host, "Dev");
		JsonObject owned = DevWorld.json(file);
		// Writes an owned key that carries its own bracketed trims, so that trim removal from the
		// key name can be checked.
		owned.getAsJsonObject("Belts").add("paid-belt[gold,red]", JsonParser.parseString("['x']"));
		Files.writeString(file, owned.toString());
		host.line("/cosmetics player remove Dev free-hat");
		assertTrue(host.output().contains("[CHAT] §d[custom cosmetics] §fDev had the 'free-hat' Cosmetic removed"), host.output());
		// Removing named trims drops only those trims; the test data's trim-hat is expected to
		// keep ['ruby','blue'].
		host.line("/cosmetics player remove Dev trim-hat \"gold,red\"");
		assertTrue(host.output().contains("Dev had the 'trim-hat' Cosmetic removed (Trims: gold,red)"), host.output());
		// trim-cape is expected to end with ['false'], the value stored when no trims are held.
		host.line("/cosmetics player remove Dev trim-cape silver");
		// Removing gold rewrites 'paid-belt[gold,red]' to 'paid-belt[red]'. Removing red next
		// leaves the key 'paid-belt' with ['false'] in place of ['x'].
		host.line("/cosmetics player remove Dev paid-belt gold");
		assertEquals(JsonParser.parseString("{'paid-belt[red]':['x']}"), DevWorld.json(file).get("Belts"));
		host.line("/cosmetics player remove Dev paid-belt red");
		owned = DevWorld.json(file);
		assertFalse(owned.getAsJsonObject("Hats").has("free-hat"));
		assertEquals(JsonParser.parseString("['ruby','blue']"), owned.getAsJsonObject("Hats").get("trim-hat"));
		assertEquals(JsonParser.parseString("{'trim-cape':['false']}"), owned.get("Capes"));
		assertEquals(JsonParser.parseString("{'paid-belt':['false']}"), owned.get("Belts"));
		assertEquals(owned, DevWorld.json(PLAYER_CACHE));
	}

	@Test
	void sendPacketsResendsToEveryOnlinePlayer() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		host.line("join Alex");
		// Both caches are deleted so the test can show that sendPackets writes them again.
		// cache.json must match the server file text, and the player cache must match Dev's file.
		Files.delete(DevWorld.COSMETICS.resolve("cache.json"));
		Files.delete(PLAYER_CACHE);
		// Only output after this point is checked, so messages from the join don't count.
		int start = host.output().length();
		host.line("/cosmetics server sendPackets");
		String output = host.output().substring(start);
		assertTrue(output.contains("Sent cosmetic data to player: Dev") && output.contains("Sent cosmetic data to player: Alex"), output);
		assertTrue(output.contains("[CHAT] §d[custom cosmetics] §fSent cosmetic data to all online players"), output);
		assertEquals(DevWorld.testCosmetics(), Files.readString(DevWorld.COSMETICS.resolve("cache.json")));
		assertEquals(DevWorld.json(DevWorld.playerFile(host, "Dev")), DevWorld.json(PLAYER_CACHE));
	}

	@Test
	void playerCommandsNeedOperator() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		// A source at permission level 0 acts as a non-operator player.
		CommandSourceStack player = new CommandSourceStack(host.server(), host.serverPlayer("Dev"), 0, "Dev");
		// The command returns 0 and Dev's file must not gain the hat.
		assertEquals(0, host.server().getCommands().performPrefixedCommand(player, "/cosmetics player give Dev paid-hat"));
		assertFalse(DevWorld.json(DevWorld.playerFile(host, "Dev")).getAsJsonObject("Hats").has("paid-hat"));
	}
}
