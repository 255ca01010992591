/*
 * Container screen where a player picks cosmetics, showing them as rendered entity previews
 * instead of item slots. init builds buttons with ids 0 to 33 through addButton, plus a trims
 * button with id 34; every click sends a CosmeticsSelectorButtonMessage to the server and also
 * runs the same handler on the client at once. render reads the player's attached variables every
 * frame: categoryIndex decides which four category names label the tabs, cosmeticIndex and
 * categoryOpen drive the 24 preview slots, and DisplayEntityRotation turns the large player
 * preview. Each button is also stored in the menu's static guistate map.
 */
package net.mcreator.customcosmetics.client.gui;

import net.neoforged.neoforge.network.PacketDistributor;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.GuiGraphics;

import net.mcreator.customcosmetics.world.inventory.CosmeticsSelectorMenu;
import net.mcreator.customcosmetics.procedures.ReturnPlayerProcedure;
import net.mcreator.customcosmetics.procedures.CanHaveTrimProcedure;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.mcreator.customcosmetics.network.CosmeticsSelectorButtonMessage;
import net.mcreator.customcosmetics.RenderCosmeticSlot;
import net.mcreator.customcosmetics.CosmeticsManager;

import java.util.List;
import java.util.HashMap;
import java.util.ArrayList;

import com.google.gson.JsonObject;

public class CosmeticsSelectorScreen extends AbstractContainerScreen<CosmeticsSelectorMenu> {
	/**
	 * Static and owned by the menu, so entries outlive this screen, and each init overwrites them
	 * under the same keys.
	 */
	private final static HashMap<String, Object> guistate = CosmeticsSelectorMenu.guistate;
	private final int x, y, z;
	private final Player entity;
	/**
	 * Filled by init and relabelled by render every frame, so render depends on init having run
	 * first.
	 */
	private final Button[] button_tabs = new Button[4];

	public CosmeticsSelectorScreen(CosmeticsSelectorMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// Panel size; super.init centres leftPos and topPos from it, so every widget and preview
		// offset below is measured inside a 256 by 166 area.
		this.imageWidth = 256;
		this.imageHeight = 166;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// Read fresh every frame, so index changes made by a button handler show up on the next
		// frame without rebuilding the widgets.
		CustomcosmeticsModVariables.PlayerVariables vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
		// Tab i shows the category at categoryIndex + i of the list CategorySelectButtonProcedure uses
		List<String> categories = availableCategories();
		for (int i = 0; i < button_tabs.length; i++) {
			// With categoryIndex 2 and five categories, tab 3 asks for index 5, which is out of
			// range, so it is hidden and gets an empty label.
			int index = (int) vars.categoryIndex + i;
			button_tabs[i].visible = index >= 0 && index < categories.size();
			button_tabs[i].setMessage(Component.literal(button_tabs[i].visible ? categories.get(index) : ""));
		}
		// Widgets are drawn here, so the previews drawn after this call appear on top of the empty
		// slot buttons.
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		// The slots share one list, so each shows the next owned cosmetic from the page start
		List<String> usedCosmetics = new ArrayList<>();
		for (int i = 0; i < 24; i++) {
			// A null or non-living result just leaves slot i blank; the loop still asks for the
			// remaining slots.
			if (RenderCosmeticSlot.execute(entity, usedCosmetics, (int) vars.cosmeticIndex, vars.categoryOpen) instanceof LivingEntity livingEntity) {
				String cosmetic = livingEntity.getPersistentData().getString("displayCosmetic");
				// Slot i = 7 is column 1, row 1: x = leftPos + 112 + 26 = leftPos + 138 and y =
				// topPos + 54 + 26 = topPos + 80, which is the bottom centre of the matching 24 by
				// 24 button, before the cosmetic's own align, scale, rotation and pitch offsets
				// are added.
				InventoryScreen.renderEntityInInventoryFollowsAngle(guiGraphics, this.leftPos + 112 + (i % 6) * 26 + CosmeticsManager.getGuiAlignX(cosmetic), this.topPos + 54 + (i / 6) * 26 + CosmeticsManager.getGuiAlignY(cosmetic),
						30 + CosmeticsManager.getGuiScale(cosmetic), CosmeticsManager.getGuiRotation(cosmetic), CosmeticsManager.getGuiPitch(cosmetic), livingEntity);
				// Runs right after the slot is drawn, so whatever it clears is gone before the
				// next slot's lookup.
				RenderCosmeticSlot.resetPersistentData(livingEntity, "");
			}
		}
		if (ReturnPlayerProcedure.execute(entity) instanceof LivingEntity livingEntity) {
			// The stored rotation is in degrees and is converted to radians here; the preview sits
			// between the rotate buttons at x 5 and x 75.
			InventoryScreen.renderEntityInInventoryFollowsAngle(guiGraphics, this.leftPos + 50, this.topPos + 125, 45, (float) Math.toRadians(vars.DisplayEntityRotation), 0f, livingEntity);
		}
	}

	/**
	 * Left empty, so no background texture is drawn and only widgets and previews appear.
	 */
	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int gx, int gy) {
	}

	/**
	 * Left empty, so neither the title nor the inventory label is drawn.
	 */
	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
	}

	@Override
	public void init() {
		// Must come first: it sets leftPos and topPos, which every button position below adds to.
		// init runs again on each resize, creating fresh buttons.
		super.init();
		// Widgets are added in button id order
		addButton(0, "button_category_left", 5, 5, 15, 20);
		addButton(1, "button_category_right", 236, 5, 15, 20);
		// Tabs get ids 2 to 5 at x 22, 75, 128 and 181; each is 51 wide, so the last ends at 232,
		// just before the right arrow at 236.
		for (int i = 0; i < button_tabs.length; i++)
			button_tabs[i] = addButton(2 + i, "button_empty", 22 + i * 53, 5, 51, 20);
		// Slot buttons get ids 6 to 29 in a 6 by 4 grid; slot 13 has id 19, column 1, row 2, at x
		// 126 and y 82.
		for (int i = 0; i < 24; i++)
			addButton(6 + i, "button_empty", 100 + (i % 6) * 26, 30 + (i / 6) * 26, 24, 24);
		addButton(30, "button_page_left", 100, 136, 20, 20);
		addButton(31, "button_page_right", 230, 136, 20, 20);
		addButton(32, "button_rotate_left", 5, 136, 20, 20);
		addButton(33, "button_rotate_right", 75, 136, 20, 20);
		// Built by hand instead of through addButton so it can override render, and it is stored
		// under "button:button_trims" rather than "button:34".
		Button button_trims = Button.builder(Component.translatable("gui.customcosmetics.cosmetics_selector.button_trims"), e -> {
			PacketDistributor.sendToServer(new CosmeticsSelectorButtonMessage(34, x, y, z));
			CosmeticsSelectorButtonMessage.handleButtonAction(entity, 34, x, y, z);
		}).bounds(this.leftPos + 27, this.topPos + 136, 46, 20).build(builder -> new Button(builder) {
			@Override
			public void render(GuiGraphics guiGraphics, int gx, int gy, float ticks) {
				// Checked every frame; while hidden, the button also ignores clicks.
				this.visible = CanHaveTrimProcedure.execute(entity);
				super.render(guiGraphics, gx, gy, ticks);
			}
		});
		guistate.put("button:button_trims", button_trims);
		this.addRenderableWidget(button_trims);
	}

	/**
	 * Returns the added widget so init can keep the tab buttons for render to relabel.
	 */
	private Button addButton(int buttonID, String name, int bx, int by, int width, int height) {
		Button button = Button.builder(Component.translatable("gui.customcosmetics.cosmetics_selector." + name), e -> {
			PacketDistributor.sendToServer(new CosmeticsSelectorButtonMessage(buttonID, x, y, z));
			CosmeticsSelectorButtonMessage.handleButtonAction(entity, buttonID, x, y, z);
		}).bounds(this.leftPos + bx, this.topPos + by, width, height).build();
		// Keyed by id, so a later init replaces the entry from the previous one.
		guistate.put("button:" + buttonID, button);
		return this.addRenderableWidget(button);
	}

	// Categories non-empty in both the player's and the server's cached files, in the player file's order
	private static List<String> availableCategories() {
		// Called from render, so both cached files are read on every frame.
		JsonObject playerCosmetics = CosmeticsManager.readCachedPlayerFile();
		JsonObject serverCosmetics = CosmeticsManager.readCachedCosmeticsFile();
		List<String> categories = new ArrayList<>();
		for (String category : playerCosmetics.keySet()) {
			// The has check comes first because getAsJsonObject returns null for a missing member.
			// For a player file {hats:{a}, capes:{}} and a server file {hats:{b}, capes:{c}}, only
			// "hats" is kept, because the player's capes are empty.
			if (serverCosmetics.has(category) && !playerCosmetics.getAsJsonObject(category).entrySet().isEmpty() && !serverCosmetics.getAsJsonObject(category).entrySet().isEmpty())
				categories.add(category);
		}
		return categories;
	}
}
