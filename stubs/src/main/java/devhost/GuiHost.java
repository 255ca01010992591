// Dev host (see README): describes and presses the open screen and presses key mappings.
package devhost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;

/** The dev host's view of the client's screen: describe it, press its widgets, press key mappings. */
public class GuiHost {
	/** The open screen's class, its widgets ([index] label visible=..), then what one render of it drew. */
	public static List<String> describeScreen() {
		List<String> lines = new ArrayList<>();
		Screen screen = Minecraft.getInstance().screen;
		if (screen == null) {
			lines.add("no screen");
			return lines;
		}
		// Rendered first: screens set their widgets' labels and visibility while rendering.
		GuiGraphics guiGraphics = new GuiGraphics();
		screen.render(guiGraphics, 0, 0, 0f);
		lines.add(screen.getClass().getSimpleName());
		List<AbstractWidget> widgets = screen.children();
		for (int i = 0; i < widgets.size(); i++)
			lines.add("[" + i + "] " + widgets.get(i).getMessage().getString() + " visible=" + widgets.get(i).visible);
		lines.addAll(guiGraphics.drawn);
		return lines;
	}

	/** Presses that widget of the open screen, after one render as a player would see it first; tells when it cannot. */
	public static void click(int index) {
		Screen screen = Minecraft.getInstance().screen;
		if (screen == null) {
			System.out.println("no screen");
			return;
		}
		screen.render(new GuiGraphics(), 0, 0, 0f);
		List<AbstractWidget> widgets = screen.children();
		if (index < 0 || index >= widgets.size() || !widgets.get(index).visible || !widgets.get(index).active) {
			System.out.println("no shown widget " + index);
			return;
		}
		widgets.get(index).onPress();
	}

	/** Presses and releases the key mapping whose name equals or ends with the given name. */
	public static boolean pressKey(String name) {
		for (KeyMapping key : KeyMapping.ALL.values()) {
			if (key.getName().equals(name) || key.getName().endsWith(name)) {
				key.setDown(true);
				key.setDown(false);
				return true;
			}
		}
		return false;
	}
}
