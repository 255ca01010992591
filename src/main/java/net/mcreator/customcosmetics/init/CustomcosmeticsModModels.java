/*
 * Registers, on the client only, the mesh factory for each of seven cosmetic model classes so
 * their layers exist when entity renderers are built. The mod event bus finds the static method
 * through the annotations and calls it when RegisterLayerDefinitions fires; nothing here is called
 * directly.
 */
package net.mcreator.customcosmetics.init;

import net.mcreator.customcosmetics.client.model.Modelalex;
import net.mcreator.customcosmetics.client.model.Modelbackpack;
import net.mcreator.customcosmetics.client.model.Modelbelt;
import net.mcreator.customcosmetics.client.model.Modelcape;
import net.mcreator.customcosmetics.client.model.Modelelytra;
import net.mcreator.customcosmetics.client.model.Modelhat;
import net.mcreator.customcosmetics.client.model.Modelsteve;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CustomcosmeticsModModels {

	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		// Each call pairs a model's LAYER_LOCATION key with its createBodyLayer factory, so a
		// renderer asking for that key later gets that mesh; a new model needs one more such line.
		event.registerLayerDefinition(Modelalex.LAYER_LOCATION, Modelalex::createBodyLayer);
		event.registerLayerDefinition(Modelbelt.LAYER_LOCATION, Modelbelt::createBodyLayer);
		event.registerLayerDefinition(Modelcape.LAYER_LOCATION, Modelcape::createBodyLayer);
		event.registerLayerDefinition(Modelsteve.LAYER_LOCATION, Modelsteve::createBodyLayer);
		event.registerLayerDefinition(Modelelytra.LAYER_LOCATION, Modelelytra::createBodyLayer);
		event.registerLayerDefinition(Modelhat.LAYER_LOCATION, Modelhat::createBodyLayer);
		event.registerLayerDefinition(Modelbackpack.LAYER_LOCATION, Modelbackpack::createBodyLayer);
	}
}
