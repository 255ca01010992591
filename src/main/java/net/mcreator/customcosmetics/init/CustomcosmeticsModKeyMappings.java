/*
 * Registers a client-only key binding, K by default, that sends an OpenCosmeticsMessage with event
 * type 0 to the server when pressed. The press is detected inside the overridden setDown rather
 * than by polling clicks. A client tick listener consumes queued clicks while no screen is open.
 */
package net.mcreator.customcosmetics.init;

import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.api.distmarker.Dist;

import net.minecraft.client.Minecraft;
import net.minecraft.client.KeyMapping;

import net.mcreator.customcosmetics.network.OpenCosmeticsMessage;

import com.mojang.blaze3d.platform.InputConstants;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = {Dist.CLIENT})
public class CustomcosmeticsModKeyMappings {
	public static final KeyMapping OPEN_COSMETICS = new KeyMapping("key.customcosmetics.open_cosmetics", InputConstants.KEY_K, "key.categories.customcosmetics") {
		private boolean isDownOld = false;

		@Override
		public void setDown(boolean isDown) {
			super.setDown(isDown);
			// A packet goes out only on the change from released to pressed. With isDownOld
			// already true, another setDown(true) sends nothing, and a release only resets the
			// state.
			if (isDownOld != isDown && isDown) {
				PacketDistributor.sendToServer(new OpenCosmeticsMessage(0));
			}
			isDownOld = isDown;
		}
	};

	@SubscribeEvent
	public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
		event.register(OPEN_COSMETICS);
	}

	@EventBusSubscriber({Dist.CLIENT})
	public static class KeyEventListener {
		@SubscribeEvent
		public static void onClientTick(ClientTickEvent.Post event) {
			if (Minecraft.getInstance().screen == null) {
				// The result is ignored because setDown already sent the packet. This only removes
				// one pending click per tick while no screen is open.
				OPEN_COSMETICS.consumeClick();
			}
		}
	}
}
