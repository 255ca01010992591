/*
 * Tests /cosmetics server inject, which copies cosmetic entries from resource packs and mods into
 * the world's server_cosmetics.json. start builds a world with a folder pack, a zip pack, a world
 * pack and a mod jar. Each test runs inject variants and reads the server file back. The expected
 * rules are: names already present keep their value, pack entries win over mod entries with the
 * same name, a pack's config comes from the first of four paths that exists, and a file that fails
 * to parse is left untouched.
 */
package net.mcreator.customcosmetics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import devhost.DevHost;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

class InjectTest {
	static final Path SERVER_FILE = DevWorld.COSMETICS.resolve("server_cosmetics.json");

	/** The test world with a folder pack, a zip pack, a world pack and a mod jar "testmod" (in the mod list from the start). */
	static DevHost start() throws Exception {
		// The host this call returns is not used. A second host is started after the jar exists,
		// so testmod is in the mod list.
		DevWorld.start(DevWorld.testCosmetics());
		Files.createDirectories(Path.of("mods"));
		zip(Path.of("mods", "testmod.jar"), "META-INF/neoforge.mods.toml", "[[mods]]\nmodId=\"testmod\"\n",
				"configdata.json", "{Hats:{'inj-a':{from:'mod'}},Elytras:{'inj-d':{}}}");
		DevHost host = DevHost.start(Path.of(""));
		// The packs are written after the host starts, so inject must find them when the command
		// runs. free-hat here clashes with a name already in the server file, and inj-a clashes
		// with the mod's entry.
		write(Path.of("resourcepacks", "folderpack", "configdata.json"), "{Hats:{'inj-a':{from:'pack'},'free-hat':{from:'pack'}}}");
		zip(Path.of("resourcepacks", "zippack.zip"), "assets/cosmetics/configdata.json", "{Belts:{'inj-b':{}}}");
		write(Path.of("world", "resourcepacks", "worldpack", "data", "ns", "cosmetics", "configdata.json"), "{Capes:{'inj-c':{}}}");
		return host;
	}

	static void write(Path file, String text) throws Exception {
		Files.createDirectories(file.getParent());
		Files.writeString(file, text);
	}

	/**
	 * Arguments alternate entry name and entry text; an odd count throws when the last text is
	 * read.
	 */
	static void zip(Path file, String... namesAndTexts) throws Exception {
		Files.createDirectories(file.getParent());
		try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(file))) {
			for (int i = 0; i < namesAndTexts.length; i += 2) {
				zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
				zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	/**
	 * Rereads the file on each call, so the result reflects the latest inject.
	 */
	static boolean has(String category, String name) throws Exception {
		return DevWorld.json(SERVER_FILE).getAsJsonObject(category).has(name);
	}

	@Test
	void injectAllMergesPacksThenModsKeepingExistingNames() throws Exception {
		DevHost host = start();
		host.line("/cosmetics server inject all");
		// The 4 new entries are inj-a, inj-b, inj-c and inj-d. free-hat already exists, and the
		// mod's inj-a gives way to the pack's, so neither of those counts.
		assertTrue(host.output().contains("Successfully injected 4 new cosmetics"), host.output());
		JsonObject server = DevWorld.json(SERVER_FILE);
		JsonObject test = JsonParser.parseString(DevWorld.testCosmetics()).getAsJsonObject();
		// free-hat keeps the server file's original value, not the pack's {from:'pack'}.
		assertEquals(test.getAsJsonObject("Hats").get("free-hat"), server.getAsJsonObject("Hats").get("free-hat"));
		assertEquals(JsonParser.parseString("{from:'pack'}"), server.getAsJsonObject("Hats").get("inj-a"));
		assertTrue(has("Belts", "inj-b") && has("Capes", "inj-c") && has("Elytras", "inj-d"));
		// The second run finds only names that are already present.
		host.line("/cosmetics server inject all");
		assertTrue(host.output().contains("No new cosmetics found to inject"), host.output());
	}

	@Test
	void injectOneModOrPack() throws Exception {
		DevHost host = start();
		host.line("/cosmetics server inject mod testmod");
		// The mod alone adds inj-a and inj-d, which makes 2, and its inj-a keeps {from:'mod'}.
		assertTrue(host.output().contains("Successfully injected 2 new cosmetics"), host.output());
		assertEquals(JsonParser.parseString("{from:'mod'}"), DevWorld.json(SERVER_FILE).getAsJsonObject("Hats").get("inj-a"));
		assertFalse(has("Belts", "inj-b") || has("Capes", "inj-c"));
		host.line("/cosmetics server inject resourcepack zippack");
		assertTrue(has("Belts", "inj-b") && !has("Capes", "inj-c"));
		// A pack under world/resourcepacks is found by name the same way as a root-level pack.
		host.line("/cosmetics server inject resourcepack worldpack");
		assertTrue(has("Capes", "inj-c"));
		String before = Files.readString(SERVER_FILE);
		host.line("/cosmetics server inject resourcepack nope");
		assertTrue(host.output().contains("[CHAT] §d[custom cosmetics] §cResource pack not found: nope"), host.output());
		assertEquals(before, Files.readString(SERVER_FILE));
		// A server file that fails to parse is kept as it is
		Files.writeString(SERVER_FILE, "{\"Hats\": {");
		host.line("/cosmetics server inject all");
		assertTrue(host.output().contains("§cInjection failed: could not read server_cosmetics.json"), host.output());
		// The broken text must survive exactly, with nothing rewritten.
		assertEquals("{\"Hats\": {", Files.readString(SERVER_FILE));
	}

	@Test
	void packConfigIsTakenFromTheFirstPlaceFound() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		// Listed in lookup priority; only the first path that exists is expected to be read.
		String[] places = {"configdata.json", "assets/cosmetics/configdata.json", "assets/ns/cosmetics/configdata.json", "data/ns/cosmetics/configdata.json"};
		for (int i = 0; i < places.length; i++)
			write(Path.of("resourcepacks", "pack").resolve(places[i]), "{Hats:{'place" + i + "':{}}}");
		// In round i, paths 0..i-1 have already been deleted, so path i is the first one found.
		// Entries place0..placei are present and later ones are not. For example, round 1 adds
		// place1 while place0 remains from round 0.
		for (int i = 0; i < places.length; i++) {
			host.line("/cosmetics server inject resourcepack pack");
			for (int j = 0; j < places.length; j++)
				assertEquals(j <= i, has("Hats", "place" + j), places[i] + " / place" + j);
			Files.delete(Path.of("resourcepacks", "pack").resolve(places[i]));
		}
	}
}
