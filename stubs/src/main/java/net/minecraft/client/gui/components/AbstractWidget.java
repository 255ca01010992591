// Stand-in for Minecraft's AbstractWidget (host stand-in, see README).
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
	protected int x, y, width, height;
	public boolean visible = true;
	public boolean active = true;
	private Component message;

	protected AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	/**
	 * Only the visible flag is checked before drawing, while the real widget also works out
	 * whether the mouse hovers over it.
	 */
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		if (this.visible)
			renderWidget(guiGraphics, mouseX, mouseY, partialTick);
	}

	protected abstract void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick);

	/** What a click on the widget does. */
	public abstract void onPress();

	public Component getMessage() {
		return message;
	}

	public void setMessage(Component message) {
		this.message = message;
	}
}
