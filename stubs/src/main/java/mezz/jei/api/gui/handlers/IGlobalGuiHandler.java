// Stand-in for JEI's IGlobalGuiHandler (host stand-in, see README).
package mezz.jei.api.gui.handlers;

import java.util.Collection;
import java.util.Collections;

import net.minecraft.client.renderer.Rect2i;

public interface IGlobalGuiHandler {
	default Collection<Rect2i> getGuiExtraAreas() {
		return Collections.emptyList();
	}
}
