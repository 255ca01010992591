/*
 * Drives the trim selector, opened by wearing trim-hat from selector slot 7 and pressing Trims
 * (button 34). Here buttons 0 and 1 move three layer tabs at 2 to 4, slots 5 to 16 show 12 trims a
 * page from trimIndex, 17 and 18 page back and forward, and 19 returns to the selector. A chosen
 * trim is written in brackets after the cosmetic's name in activeCosmetic or playerCape, with one
 * trim per layer. data varies trim-hat's band layer so tests can lock it or give it many trims.
 */
package net.mcreator.customcosmetics;

import static net.mcreator.customcosmetics.SelectorScreenTest.assertBoth;
import static net.mcreator.customcosmetics.SelectorScreenTest.entities;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import devhost.DevHost;

import java.io.IOException;
import java.util.List;

import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables.PlayerVariables;

import org.junit.jupiter.api.Test;

class TrimSelectorTest {
	/** The test data with trim-hat's gold free or paid, and that many more free trims t01.. in its band layer. */
	private static String data(boolean goldFree, int moreBandTrims) throws IOException {
		JsonObject data = JsonParser.parseString(DevWorld.testCosmetics()).getAsJsonObject();
		// band is the first element of trim-hat's trims array.
		JsonObject band = data.getAsJsonObject("Hats").getAsJsonObject("trim-hat").getAsJsonArray("trims").get(0).getAsJsonObject().getAsJsonObject("band");
		// isFree is a string in the server file, so the boolean is stored as "true" or "false".
		band.getAsJsonObject("gold").addProperty("isFree", String.valueOf(goldFree));
		for (int i = 1; i <= moreBandTrims; i++)
			band.add(String.format("t%02d", i), band.get("gold"));
		return data.toString();
	}

	/** Opens the selector, wears trim-hat and opens its trim selector. */
	private static DevHost openTrims(String data) throws Exception {
		DevHost host = DevWorld.start(data);
		host.line("/cosmetics");
		host.line("click 7");
		host.line("click 34");
		return host;
	}

	private static List<String> icons(DevHost host) {
		// Takes the texture after "image " and strips the icon folder, giving names such as
		// "gem.png".
		return host.screen().stream().filter(line -> line.startsWith("image ")).map(line -> line.split(" ")[1].replace("customcosmetics:textures/icons/", "")).toList();
	}

	@Test
	void trimsButtonShowsForTrimmableCosmeticsAndOpensOnTheFirstUnlockedLayer() throws Exception {
		// gold is paid, so band holds no unlocked trim
		DevHost host = DevWorld.start(data(false, 0));
		host.line("/cosmetics");
		// Button 34 is at screen index 35; it is hidden with nothing worn and with free-hat, and
		// shown for trim-hat.
		assertEquals("[34] Trims visible=false", host.screen().get(35));
		host.line("click 6");
		assertEquals("[34] Trims visible=false", host.screen().get(35));
		host.line("click 7");
		assertEquals("[34] Trims visible=true", host.screen().get(35));
		PlayerVariables vars = DevWorld.vars(host.serverPlayer("Dev"));
		vars.trimIndex = 12;
		vars.trimCatIndex = 1;
		// With band locked, the first layer holding an unlocked trim is feather, and the stale
		// indices must reset to 0.
		host.line("click 34");
		assertEquals("TrimSelectorScreen", host.screen().get(0));
		assertBoth(host, "feather", v -> v.trimCategoryOpen);
		assertBoth(host, 0.0, v -> v.trimIndex);
		assertBoth(host, 0.0, v -> v.trimCatIndex);
	}

	@Test
	void tabArrowsAndTabsBrowseTheLayersWithUnlockedTrims() throws Exception {
		DevHost host = openTrims(data(false, 0));
		// band has no unlocked trim, so it gets no tab.
		assertEquals(List.of("feather.png", "gem.png", "stripe.png"), icons(host));
		host.line("click 0");
		assertBoth(host, 0.0, v -> v.trimCatIndex);
		host.line("click 1");
		host.line("click 1");
		// 4 layers, 3 tabs shown
		assertBoth(host, 1.0, v -> v.trimCatIndex);
		// At offset 1 the third tab has no layer and shows unknown.png.
		assertEquals(List.of("gem.png", "stripe.png", "unknown.png"), icons(host));
		DevWorld.vars(host.serverPlayer("Dev")).trimIndex = 12;
		// Tab 3 is now stripe, and opening a layer resets the page offset to 0.
		host.line("click 3");
		assertBoth(host, "stripe", v -> v.trimCategoryOpen);
		assertBoth(host, 0.0, v -> v.trimIndex);
		// Past the last layer nothing changes
		host.line("click 4");
		assertBoth(host, "stripe", v -> v.trimCategoryOpen);
		host.line("click 0");
		assertBoth(host, 0.0, v -> v.trimCatIndex);
	}

	@Test
	void trimPageArrowsAndSlotPreviews() throws Exception {
		// band: gold, t01..t25 unlocked
		DevHost host = openTrims(data(true, 25));
		assertTrue(entities(host).get(0).startsWith("entity displayCosmetic=trim-hat[gold] at 173,93 "), entities(host).get(0));
		String[] clicks = {"17", "18", "18", "18", "17", "17"};
		// 26 unlocked band trims at 12 a page: forward gives 12, then 14 (26 - 12) and stays; back
		// gives 2, then 0.
		double[] pages = {0, 12, 14, 14, 2, 0};
		for (int i = 0; i < clicks.length; i++) {
			host.line("click " + clicks[i]);
			assertBoth(host, pages[i], v -> v.trimIndex);
		}
		// Two forwards reach 14, so slot 0 is t14 and slot 11, the last, is t25.
		host.line("click 18");
		host.line("click 18");
		List<String> slots = entities(host);
		assertTrue(slots.get(0).startsWith("entity displayCosmetic=trim-hat[t14] at 173,93 "), slots.get(0));
		assertTrue(slots.get(11).startsWith("entity displayCosmetic=trim-hat[t25] at 251,145 "), slots.get(11));
	}

	@Test
	void trimSlotsApplyOneTrimPerLayer() throws Exception {
		DevHost host = openTrims(data(true, 25));
		// band is open: slot 0 gold, slot 1 t01; after one page slot 0 is t12
		String[][] steps = {{"5", "trim-hat[gold]"}, {"6", "trim-hat[t01]"}, {"6", "trim-hat"}, {"18", "trim-hat"}, {"5", "trim-hat[t12]"}};
		for (String[] step : steps) {
			host.line("click " + step[0]);
			assertBoth(host, step[1], v -> v.activeCosmetic);
		}
		// Back to the selector, wear trim-cape and trim it
		host.line("click 19");
		host.line("click 4");
		host.line("click 6");
		host.line("click 34");
		assertBoth(host, "edge", v -> v.trimCategoryOpen);
		host.line("click 5");
		assertBoth(host, "trim-cape[silver]", v -> v.playerCape);
		host.line("click 5");
		assertBoth(host, "trim-cape", v -> v.playerCape);
		// The cape's trims leave the hat's trims untouched.
		assertBoth(host, "trim-hat[t12]", v -> v.activeCosmetic);
		// Another cape stored with trims gives way to the cape being trimmed
		DevWorld.vars(host.serverPlayer("Dev")).playerCape = "old-cape[silver]";
		// Whatever cape with trims is stored, picking a trim puts the cape being trimmed in its
		// place.
		host.line("click 5");
		assertBoth(host, "trim-cape[silver]", v -> v.playerCape);
	}
}
