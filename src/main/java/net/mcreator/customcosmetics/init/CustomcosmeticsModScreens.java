/*
 * On the client, binds each of the two menu types to its screen class during
 * RegisterMenuScreensEvent, so that opening cosmetics_selector shows CosmeticsSelectorScreen and
 * opening trim_selector shows TrimSelectorScreen.
 */
package net.mcreator.customcosmetics.init;

import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.api.distmarker.Dist;

import net.mcreator.customcosmetics.client.gui.TrimSelectorScreen;
import net.mcreator.customcosmetics.client.gui.CosmeticsSelectorScreen;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class CustomcosmeticsModScreens {
	@SubscribeEvent
	public static void clientLoad(RegisterMenuScreensEvent event) {
		event.register(CustomcosmeticsModMenus.COSMETICS_SELECTOR.get(), CosmeticsSelectorScreen::new);
		event.register(CustomcosmeticsModMenus.TRIM_SELECTOR.get(), TrimSelectorScreen::new);
	}
}
