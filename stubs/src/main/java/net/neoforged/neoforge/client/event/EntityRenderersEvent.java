// Stand-in for NeoForge's EntityRenderersEvent (host stand-in, see README).
package net.neoforged.neoforge.client.event;

import java.util.function.Supplier;

import devhost.RenderHost;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.neoforged.bus.api.Event;

/** Mod-bus events about entity rendering. */
public abstract class EntityRenderersEvent extends Event {
	/** Posted once at load so mods add their model layers. */
	public static class RegisterLayerDefinitions extends EntityRenderersEvent {
		public void registerLayerDefinition(ModelLayerLocation layerLocation, Supplier<LayerDefinition> supplier) {
			RenderHost.LAYER_DEFINITIONS.put(layerLocation, supplier);
		}
	}
}
