// Stand-in for Minecraft's Screen (host stand-in, see README): the widgets added in init().
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public abstract class Screen {
	private final List<AbstractWidget> renderables = new ArrayList<>();
	public int width, height;

	/**
	 * The title is dropped here, unlike the real screen, which keeps it for getTitle.
	 */
	protected Screen(Component title) {
	}

	/**
	 * Takes only the size, while the real init also receives the Minecraft client.
	 */
	public final void init(int width, int height) {
		this.width = width;
		this.height = height;
		this.renderables.clear();
		init();
	}

	protected void init() {
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		renderables.add(widget);
		return widget;
	}

	/** The widgets, in the order they were added. */
	public List<AbstractWidget> children() {
		return Collections.unmodifiableList(renderables);
	}

	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
		for (AbstractWidget widget : renderables)
			widget.render(guiGraphics, mouseX, mouseY, partialTick);
	}
}
