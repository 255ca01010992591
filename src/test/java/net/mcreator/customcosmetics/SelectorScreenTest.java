/*
 * Drives the cosmetics selector through DevHost: "/cosmetics" or "key open_cosmetics" opens it and
 * "click N" presses button N. host.screen() lists the screen's name first and then one "[N] label
 * visible=..." line per button, so button N sits at index N + 1; drawn entities and images follow.
 * In the cases here, buttons 0 and 1 move the category tabs, and tabs from 2 show categories from
 * categoryIndex on. Slots 6 to 29 show 24 cosmetics a page from cosmeticIndex, 30 and 31 page back
 * and forward, 32 and 33 rotate the preview, and 34 opens trims. assertBoth checks each change on
 * the server player and on the synced client player.
 */
package net.mcreator.customcosmetics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import devhost.DevHost;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables.PlayerVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class SelectorScreenTest {
	/** The variable on Dev's server player and, synced, on Dev's client player. */
	static void assertBoth(DevHost host, Object expected, Function<PlayerVariables, Object> variable) {
		// Server first, so a failure labelled "client" alone points at sync.
		assertEquals(expected, variable.apply(DevWorld.vars(host.serverPlayer("Dev"))), "server");
		assertEquals(expected, variable.apply(DevWorld.vars(host.clientPlayer("Dev"))), "client");
	}

	/** The entities the open screen drew: its slots, then the player preview. */
	static List<String> entities(DevHost host) {
		return host.screen().stream().filter(line -> line.startsWith("entity ")).toList();
	}

	private static Set<String> active(PlayerVariables vars) {
		// activeCosmetic joins several worn cosmetics with '$'; a sorted set makes their order
		// irrelevant.
		return new TreeSet<>(List.of(vars.activeCosmetic.split("\\$")));
	}

	@Test
	void commandAndKeyOpenTheSelectorOnTheFirstOwnedCategory() throws Exception {
		// Belts comes first in the server file, but Dev owns nothing in it
		JsonObject data = JsonParser.parseString(DevWorld.testCosmetics()).getAsJsonObject();
		// Gson keeps a member in its place when add replaces it, so re-adding Belts in the loop
		// leaves it first.
		JsonObject beltsFirst = new JsonObject();
		beltsFirst.add("Belts", data.get("Belts"));
		data.entrySet().forEach(e -> beltsFirst.add(e.getKey(), e.getValue()));
		DevHost host = DevWorld.start(beltsFirst.toString());
		for (String open : new String[]{"/cosmetics", "key open_cosmetics"}) {
			// Closing the screen makes the second opener start fresh.
			Minecraft.getInstance().setScreen(null);
			PlayerVariables vars = DevWorld.vars(host.serverPlayer("Dev"));
			// Stale values that opening must reset.
			vars.categoryOpen = "Capes";
			vars.categoryIndex = 2;
			vars.cosmeticIndex = 24;
			host.line(open);
			assertEquals("CosmeticsSelectorScreen", host.screen().get(0), open);
			// Hats is the first category holding an owned cosmetic, so it opens instead of Belts.
			assertBoth(host, "Hats", v -> v.categoryOpen);
			assertBoth(host, 0.0, v -> v.categoryIndex);
			assertBoth(host, 0.0, v -> v.cosmeticIndex);
			assertTrue(entities(host).get(0).startsWith("entity displayCosmetic=free-hat "), open);
		}
	}

	@Test
	void categoryArrowsAndTabsStayWithinTheAvailableCategories() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		host.line("/cosmetics");
		// The left arrow at 0 stays at 0.
		host.line("click 0");
		assertBoth(host, 0.0, v -> v.categoryIndex);
		for (int i = 0; i < 4; i++)
			host.line("click 1");
		// Hats, Backpacks, Capes, Elytras: Belts holds only a paid cosmetic
		assertBoth(host, 3.0, v -> v.categoryIndex);
		// With four categories the arrow stops at 3; tab 2 then shows Elytras, and tab 3, with no
		// category left, is hidden.
		assertEquals(List.of("[2] Elytras visible=true", "[3]  visible=false"), host.screen().subList(3, 5));
		host.line("click 0");
		// Back at 2, tab 3 is Elytras.
		assertBoth(host, 2.0, v -> v.categoryIndex);
		DevWorld.vars(host.serverPlayer("Dev")).cosmeticIndex = 24;
		// Switching category resets the page offset of 24 to 0.
		host.line("click 3");
		assertBoth(host, "Elytras", v -> v.categoryOpen);
		assertBoth(host, 0.0, v -> v.cosmeticIndex);
		assertTrue(entities(host).get(0).startsWith("entity displayCosmetic=trim-elytra "));
	}

	@Test
	void pageArrowsAndSlotPreviews() throws Exception {
		JsonObject data = JsonParser.parseString(DevWorld.testCosmetics()).getAsJsonObject();
		// 50 owned humanoid hats: free-hat, trim-hat, mask, horns, hat00..hat45
		JsonObject hats = data.getAsJsonObject("Hats");
		// Four hats plus 46 copies of horns make 50.
		for (int i = 0; i < 46; i++)
			hats.add(String.format("hat%02d", i), hats.get("horns"));
		// Dev owns a slim-only backpack that does not fit the humanoid model
		JsonObject backpacks = new JsonObject();
		JsonObject slimPack = data.getAsJsonObject("Backpacks").getAsJsonObject("free-pack").deepCopy();
		slimPack.addProperty("modelType", "slim");
		backpacks.add("slim-pack", slimPack);
		// slim-pack comes before free-pack but must be left out for the humanoid player.
		backpacks.add("free-pack", data.getAsJsonObject("Backpacks").get("free-pack"));
		data.add("Backpacks", backpacks);
		DevHost host = DevWorld.start(data.toString());
		assertTrue(DevWorld.json(DevWorld.playerFile(host, "Dev")).getAsJsonObject("Backpacks").has("slim-pack"));
		host.line("/cosmetics");
		List<String> slots = entities(host);
		// free-hat: GuiAlignX 2, GuiAlignY 3, GuiScale 4, GuiRotation 0.5 rad
		assertEquals("entity displayCosmetic=free-hat at 199,94 scale=34 angle=28.64789", slots.get(0));
		assertEquals("entity displayCosmetic=trim-hat at 223,91 scale=30 angle=0.0", slots.get(1));
		String[] clicks = {"30", "31", "31", "31", "30", "30"};
		// With 50 hats and 24 slots the last page starts at 26: forward gives 24, then 26 and
		// stays; back gives 2, then 0 and stays.
		double[] pages = {0, 24, 26, 26, 2, 0};
		for (int i = 0; i < clicks.length; i++) {
			host.line("click " + clicks[i]);
			assertBoth(host, pages[i], v -> v.cosmeticIndex);
		}
		// From 0, two forwards reach 26, so slot 0 is list entry 26 (hat22) and slot 23 is entry
		// 49 (hat45).
		host.line("click 31");
		host.line("click 31");
		slots = entities(host);
		assertTrue(slots.get(0).startsWith("entity displayCosmetic=hat22 at 197,91 "), slots.get(0));
		assertTrue(slots.get(23).startsWith("entity displayCosmetic=hat45 at 327,169 "), slots.get(23));
		// Backpacks (tab 3): slim-pack is skipped, free-pack fills slot 0 and the other 23 slots
		// show locked.
		host.line("click 3");
		slots = entities(host);
		assertTrue(slots.get(0).startsWith("entity displayCosmetic=free-pack "), slots.get(0));
		assertTrue(slots.subList(1, 24).stream().allMatch(slot -> slot.startsWith("entity displayCosmetic=locked ")), slots.toString());
		// The open category is gone from the server file: its arrows and slots do nothing
		data.remove("Backpacks");
		Files.writeString(DevWorld.COSMETICS.resolve("server_cosmetics.json"), data.toString());
		// The forward arrow and first slot must leave page 0 and the worn list empty.
		host.line("click 31");
		host.line("click 6");
		assertBoth(host, 0.0, v -> v.cosmeticIndex);
		assertBoth(host, "", v -> v.activeCosmetic);
	}

	@Test
	void eachSlotPreviewsWhatItsClickWears() throws Exception {
		JsonObject data = JsonParser.parseString(DevWorld.testCosmetics()).getAsJsonObject();
		JsonObject freeHat = data.getAsJsonObject("Hats").getAsJsonObject("free-hat");
		// An "all" hat first, then a slim one that the humanoid player owns but cannot wear, then 30 humanoid hats
		JsonObject hats = new JsonObject();
		// slim-hat is owned but must not be listed for the humanoid player, leaving 31 hats.
		for (String modelType : new String[]{"all", "slim"}) {
			JsonObject hat = freeHat.deepCopy();
			hat.addProperty("modelType", modelType);
			hats.add(modelType + "-hat", hat);
		}
		for (int i = 0; i < 30; i++)
			hats.add(String.format("hat%02d", i), freeHat);
		data.add("Hats", hats);
		DevHost host = DevWorld.start(data.toString());
		host.line("/cosmetics");
		// The second page starts at 7 of the 31 listed hats
		for (String expected : new String[]{"all-hat", "hat06"}) {
			// 31 - 24 gives the 7, and list entry 7 is hat06, after all-hat and hat00 to hat05.
			assertTrue(entities(host).get(0).startsWith("entity displayCosmetic=" + expected + " "), entities(host).get(0));
			host.line("click 6");
			// Clicking slot 0 must wear exactly the cosmetic that slot previewed.
			assertBoth(host, expected, v -> v.activeCosmetic);
			host.line("click 31");
		}
	}

	@Test
	void slotsWearAndTakeOffCosmetics() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		host.line("/cosmetics");
		// Hats slots: free-hat, trim-hat, mask, horns (multi-part)
		host.line("click 6");
		host.line("click 9");
		// free-hat and horns are worn together.
		assertBoth(host, Set.of("free-hat", "horns"), SelectorScreenTest::active);
		host.line("click 8");
		// mask replaces free-hat but keeps horns, and is recorded as last selected.
		assertBoth(host, Set.of("horns", "mask"), SelectorScreenTest::active);
		assertBoth(host, "mask", v -> v.lastSelectedCosmetic);
		// Clicking the worn mask again takes it off and clears lastSelectedCosmetic.
		host.line("click 8");
		assertBoth(host, "horns", v -> v.activeCosmetic);
		assertBoth(host, "", v -> v.lastSelectedCosmetic);
		// A single-part backpack keeps the hats of the other category
		host.line("click 3");
		host.line("click 6");
		assertBoth(host, Set.of("free-pack", "horns"), SelectorScreenTest::active);
		host.line("click 4");
		host.line("click 6");
		// Capes go to playerCape, not activeCosmetic, and a second click on the same slot clears
		// it.
		assertBoth(host, "trim-cape", v -> v.playerCape);
		assertBoth(host, "trim-cape", v -> v.lastSelectedCosmetic);
		host.line("click 6");
		assertBoth(host, "", v -> v.playerCape);
		host.line("click 5");
		host.line("click 6");
		assertBoth(host, "trim-elytra", v -> v.playerElytra);
		// Wearing an elytra leaves activeCosmetic as it was.
		assertBoth(host, Set.of("free-pack", "horns"), SelectorScreenTest::active);
	}

	@Test
	void rotateButtonsTurnThePlayerPreview() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		host.line("/cosmetics");
		host.line("click 6");
		double angle = 0;
		for (int button : new int[]{32, 33, 33}) {
			host.line("click " + button);
			// 32 turns by +30 degrees and 33 by -30, so the angle goes 30, 0, -30.
			angle += button == 32 ? 30 : -30;
			assertBoth(host, angle, v -> v.DisplayEntityRotation);
			List<String> screen = host.screen();
			// The preview entity's angle is printed as a float, hence the cast.
			int preview = screen.indexOf("entity displayCosmetic= at 135,162 scale=45 angle=" + (float) angle);
			assertTrue(preview > 0, screen.toString());
			// The preview draws the worn free-hat
			assertEquals("  customcosmetics:textures/hats/hat_brown.png 48", screen.get(preview + 2));
		}
	}

	@Test
	void jeiAreaCoversOnlyTheSelectors() throws Exception {
		DevHost host = DevWorld.start(DevWorld.testCosmetics());
		String whole = "jei extra area 0,0 427x240";
		host.line("/cosmetics");
		assertTrue(host.screen().contains(whole));
		host.line("click 7");
		// With trim-hat worn, button 34 opens the trim selector, which must carry the same area.
		host.line("click 34");
		List<String> screen = host.screen();
		assertEquals("TrimSelectorScreen", screen.get(0));
		assertTrue(screen.contains(whole));
		// Any other screen, and no screen, must report no area.
		Minecraft.getInstance().setScreen(new Screen(Component.literal("Other")) {
		});
		assertFalse(host.screen().stream().anyMatch(line -> line.startsWith("jei extra area")));
		Minecraft.getInstance().setScreen(null);
		assertFalse(host.screen().stream().anyMatch(line -> line.startsWith("jei extra area")));
	}
}
