/*
 * Container screen for choosing an armor trim for a cosmetic, built like the cosmetics selector
 * but smaller. init adds buttons with ids 0 to 19, and every click goes to the server as a
 * TrimSelectorButtonMessage and is also handled on the client straight away. Every frame, render
 * draws three category icons starting at trimCatIndex and fills 12 preview slots, passing each
 * slot its own index, trimIndex plus the slot number, along with trimCategoryOpen. The preview
 * placement uses the base cosmetic's Gui values, so trims of one cosmetic all line up the same.
 */
package net.mcreator.customcosmetics.client.gui;

import net.neoforged.neoforge.network.PacketDistributor;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.GuiGraphics;

import net.mcreator.customcosmetics.world.inventory.TrimSelectorMenu;
import net.mcreator.customcosmetics.procedures.RenderTrimSlotProcedure;
import net.mcreator.customcosmetics.network.TrimSelectorButtonMessage;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.mcreator.customcosmetics.ReturnTrimIcon;
import net.mcreator.customcosmetics.CosmeticsManager;

import java.util.List;
import java.util.HashMap;
import java.util.ArrayList;

public class TrimSelectorScreen extends AbstractContainerScreen<TrimSelectorMenu> {
	/**
	 * The menu's static map, shared across screen instances; init rewrites its entries on every
	 * open or resize.
	 */
	private final static HashMap<String, Object> guistate = TrimSelectorMenu.guistate;
	private final int x, y, z;
	private final Player entity;

	public TrimSelectorScreen(TrimSelectorMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.x = container.x;
		this.y = container.y;
		this.z = container.z;
		this.entity = container.entity;
		// Panel size that super.init uses to centre leftPos and topPos.
		this.imageWidth = 176;
		this.imageHeight = 166;
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// Called before the icons and previews so they are drawn over the tab and slot buttons
		// rather than under them.
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		CustomcosmeticsModVariables.PlayerVariables vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
		for (int i = 0; i < 3; i++) {
			// Icon i sits at x 53 + 26i, which is 3 right of and 2 below tab button i at x 50 +
			// 26i, y 5, and the whole 16 by 16 texture is drawn. ResourceLocation.parse throws if
			// the returned string is not a valid location.
			guiGraphics.blit(ResourceLocation.parse(ReturnTrimIcon.execute(entity, (int) vars.trimCatIndex + i)), this.leftPos + 53 + i * 26, this.topPos + 7, 0, 0, 16, 16, 16, 16);
		}
		List<String> usedTrims = new ArrayList<>();
		for (int i = 0; i < 12; i++) {
			// Each slot gets its own index: with trimIndex 8, slot 5 asks for index 13. The shared
			// usedTrims list is still passed along to every call.
			if (RenderTrimSlotProcedure.execute(entity, usedTrims, (int) vars.trimIndex + i, vars.trimCategoryOpen) instanceof LivingEntity livingEntity) {
				// Placed by the Gui* values of the cosmetic without its "[trim]"
				String cosmetic = livingEntity.getPersistentData().getString("displayCosmetic");
				if (cosmetic.contains("["))
					cosmetic = cosmetic.substring(0, cosmetic.indexOf("["));
				// Slot i is column i % 4 and row i / 4, so x 48 + 26 col and y 56 + 26 row are the
				// bottom centre of button 5 + i, before the cosmetic's offsets.
				InventoryScreen.renderEntityInInventoryFollowsAngle(guiGraphics, this.leftPos + 48 + (i % 4) * 26 + CosmeticsManager.getGuiAlignX(cosmetic), this.topPos + 56 + (i / 4) * 26 + CosmeticsManager.getGuiAlignY(cosmetic),
						30 + CosmeticsManager.getGuiScale(cosmetic), CosmeticsManager.getGuiRotation(cosmetic), CosmeticsManager.getGuiPitch(cosmetic), livingEntity);
				// Runs once the slot is drawn, before the next slot is looked up.
				RenderTrimSlotProcedure.resetPersistentData(livingEntity, "");
			}
		}
	}

	/**
	 * Empty: no background texture is drawn.
	 */
	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int gx, int gy) {
	}

	/**
	 * Empty: no title or inventory label is drawn.
	 */
	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
	}

	@Override
	public void init() {
		// Sets leftPos and topPos, which every button position below depends on.
		super.init();
		// Widgets are added in button id order
		addButton(0, "button_tab_left", 26, 5, 20, 20);
		addButton(1, "button_tab_right", 130, 5, 20, 20);
		// Category tabs get ids 2 to 4, each sitting under the icon render draws for trimCatIndex
		// + i.
		for (int i = 0; i < 3; i++)
			addButton(2 + i, "button_empty", 50 + i * 26, 5, 22, 20);
		// Trim slots get ids 5 to 16 in a 4 by 3 grid; slot 6 has id 11, column 2, row 1, at x 88
		// and y 58.
		for (int i = 0; i < 12; i++)
			addButton(5 + i, "button_empty", 36 + (i % 4) * 26, 32 + (i / 4) * 26, 24, 24);
		addButton(17, "button_page_left", 36, 112, 20, 20);
		addButton(18, "button_page_right", 118, 112, 20, 20);
		// The back button has id 19, the last id this screen uses.
		addButton(19, "button_back", 63, 140, 50, 20);
	}

	/**
	 * Returns nothing, unlike the cosmetics selector's helper, because no button here is changed
	 * after init.
	 */
	private void addButton(int buttonID, String name, int bx, int by, int width, int height) {
		Button button = Button.builder(Component.translatable("gui.customcosmetics.trim_selector." + name), e -> {
			PacketDistributor.sendToServer(new TrimSelectorButtonMessage(buttonID, x, y, z));
			TrimSelectorButtonMessage.handleButtonAction(entity, buttonID, x, y, z);
		}).bounds(this.leftPos + bx, this.topPos + by, width, height).build();
		guistate.put("button:" + buttonID, button);
		this.addRenderableWidget(button);
	}
}
