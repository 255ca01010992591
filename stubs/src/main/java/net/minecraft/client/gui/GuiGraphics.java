// Stand-in for Minecraft's GuiGraphics (host stand-in, see README): records what is drawn, one line each.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
	/** Text, images and entities drawn, in order (entities are added by InventoryScreen). */
	public final List<String> drawn = new ArrayList<>();

	public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
		drawn.add("text \"" + text.getString() + "\" at " + x + "," + y);
		return x + font.width(text.getString());
	}

	public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
		drawString(font, text, centerX - font.width(text.getString()) / 2, y, color, true);
	}

	public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		drawn.add("image " + texture + " at " + x + "," + y);
	}
}
