/*
 * Checks what the client draws for Dev. RenderHost.render returns one line per texture used, with
 * a count after a space, and count sums those counts for a texture prefix. wear sets Dev's worn
 * pieces on the server and ticks so the client copy is drawn with them. The tests cover the custom
 * player model replacing the vanilla one, pieces hidden by a cosmetic, textures split by '*',
 * trim-only drawing and invisible players. They also cover the GUI preview copy, custom capes and
 * elytras replacing vanilla ones, baking the seven model layers, and PrintProcedure's log line.
 */
package net.mcreator.customcosmetics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import devhost.DevHost;
import devhost.RenderHost;

import java.util.List;

import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.mcreator.customcosmetics.procedures.PrintProcedure;
import net.mcreator.customcosmetics.procedures.ReturnPlayerProcedure;
import net.minecraft.client.player.AbstractClientPlayer;

import org.junit.jupiter.api.Test;

class RenderTest {
	/**
	 * A prefix, so any vanilla skin texture counts.
	 */
	private static final String SKIN = "minecraft:textures/entity/player/";
	private static final String HAT = "customcosmetics:textures/hats/hat_brown.png";

	/** Sets Dev's variables on the server; the change reaches the client on the next tick. */
	private static void wear(DevHost host, String active, String cape, String elytra) {
		CustomcosmeticsModVariables.PlayerVariables vars = DevWorld.vars(host.serverPlayer("Dev"));
		vars.activeCosmetic = active;
		vars.playerCape = cape;
		vars.playerElytra = elytra;
		vars.markSyncDirty();
		host.tick();
	}

	private static int count(List<String> drawn, String texture) {
		// Adds up the second space-separated field of each line starting with the texture, so 12
		// skin cubes at 24 each give 288; a line lacking a numeric second field throws.
		return drawn.stream().filter(line -> line.startsWith(texture)).mapToInt(line -> Integer.parseInt(line.split(" ")[1])).sum();
	}

	@Test
	void cosmeticsAreDrawnOnThePlayer() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		// '$' joins several cosmetics in activeCosmetic, here a hat and a backpack.
		wear(host, "free-hat$free-pack", "", "");
		List<String> drawn = RenderHost.render(host.clientPlayer("Dev"));
		// The custom player model draws the skin (12 cubes) in place of the hidden vanilla model
		assertEquals(12 * 24, count(drawn, SKIN), drawn.toString());
		assertTrue(count(drawn, HAT) > 0, drawn.toString());
		assertTrue(count(drawn, "customcosmetics:textures/back/backpack_brown.png") > 0, drawn.toString());
	}

	@Test
	void renderRulesHidePiecesSplitTexturesAndSkipInvisiblePlayers() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		AbstractClientPlayer dev = host.clientPlayer("Dev");
		// mask: two '*'-separated textures, and disablePlayerPart hides the head and hat pieces
		wear(host, "mask", "", "");
		List<String> masked = RenderHost.render(dev);
		// Hiding the head and hat pieces leaves 10 of the 12 cubes, so 240.
		assertEquals(10 * 24, count(masked, SKIN), masked.toString());
		// hat_brown is the mask's second texture.
		assertTrue(count(masked, "customcosmetics:textures/hats/facemask_green.png") > 0 && count(masked, HAT) > 0, masked.toString());
		// onlyTrim draws the trims without the base model
		wear(host, "trim-hat[gold]", "", "");
		// onlyTrim is read from the client player's persistent data; it is removed again so the
		// later renders in this test draw base models.
		dev.getPersistentData().putBoolean("onlyTrim", true);
		List<String> onlyTrim = RenderHost.render(dev);
		assertEquals(0, count(onlyTrim, HAT), onlyTrim.toString());
		assertTrue(count(onlyTrim, "customcosmetics:textures/trims/gold.png") > 0, onlyTrim.toString());
		dev.getPersistentData().remove("onlyTrim");
		// Invisible players get neither the custom model nor cosmetics
		dev.setInvisible(true);
		List<String> invisible = RenderHost.render(dev);
		// Neither a customcosmetics texture nor the skin may appear.
		assertFalse(invisible.stream().anyMatch(line -> line.startsWith("customcosmetics:") || line.startsWith(SKIN)), invisible.toString());
		dev.setInvisible(false);
		// The GUI copy cancels the vanilla render: no vanilla layers, only the custom model and cosmetics
		wear(host, "free-hat", "trim-cape", "");
		// The cast is needed because render takes an AbstractClientPlayer.
		List<String> preview = RenderHost.render((AbstractClientPlayer) ReturnPlayerProcedure.execute(host.clientPlayer("Dev")));
		assertEquals(12 * 24, count(preview, SKIN), preview.toString());
		// empty.png is drawn in place of the vanilla cape when a custom cape is worn, so its
		// absence shows no vanilla layer ran.
		assertFalse(preview.stream().anyMatch(line -> line.contains("entities/empty.png")), preview.toString());
		assertTrue(count(preview, HAT) > 0 && count(preview, "customcosmetics:textures/capes/cape-cosmetics.png") > 0, preview.toString());
	}

	@Test
	void customCapeReplacesTheVanillaCape() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		// With no custom cape, nothing cape-related is drawn.
		assertFalse(RenderHost.render(host.clientPlayer("Dev")).stream().anyMatch(line -> line.contains("cape")));
		wear(host, "", "trim-cape[silver]", "");
		List<String> drawn = RenderHost.render(host.clientPlayer("Dev"));
		// A worn cape draws empty.png, the cape's base texture and its silver trim.
		assertTrue(count(drawn, "customcosmetics:textures/entities/empty.png") > 0, drawn.toString());
		assertTrue(count(drawn, "customcosmetics:textures/capes/cape-cosmetics.png") > 0, drawn.toString());
		assertTrue(count(drawn, "customcosmetics:textures/trims/silver.png") > 0, drawn.toString());
	}

	@Test
	void customElytraReplacesTheVanillaElytra() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		// "elytra" equips a vanilla elytra so the baseline draws its texture.
		host.line("elytra");
		assertTrue(count(RenderHost.render(host.clientPlayer("Dev")), "minecraft:textures/entity/elytra.png") > 0);
		wear(host, "", "", "trim-elytra[silver]");
		List<String> drawn = RenderHost.render(host.clientPlayer("Dev"));
		// The custom elytra removes every vanilla elytra draw.
		assertEquals(0, count(drawn, "minecraft:textures/entity/elytra.png"), drawn.toString());
		assertTrue(count(drawn, "customcosmetics:textures/capes/cape-cosmetics.png") > 0, drawn.toString());
		assertTrue(count(drawn, "customcosmetics:textures/trims/silver.png") > 0, drawn.toString());
	}

	@Test
	void modelLayersAreRegisteredAndBake() throws Exception {
		DevWorld.start(null);
		List<String> layers = RenderHost.bakeLayers();
		// Exactly seven layers: hat, backpack, belt, cape and elytra plus the steve and alex
		// player models, each named "customcosmetics:model<name>#main" and reporting more than
		// zero parts.
		assertEquals(7, layers.size(), layers.toString());
		for (String model : new String[]{"hat", "backpack", "belt", "cape", "elytra", "steve", "alex"})
			assertTrue(layers.stream().anyMatch(l -> l.startsWith("customcosmetics:model" + model + "#main ") && !l.contains(" 0 parts")), model);
	}

	@Test
	void printProcedureLogs() throws Exception {
		DevHost host = DevWorld.start(null);
		PrintProcedure.execute();
		// The line goes to the host's output.
		assertTrue(host.output().contains("I am being rendered"));
	}
}
