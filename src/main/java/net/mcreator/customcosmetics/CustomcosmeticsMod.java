/*
 * Mod entry point that NeoForge builds with the mod event bus; it hands the menu registry and the
 * player-data attachment types to that bus so their entries get registered during startup.
 */
package net.mcreator.customcosmetics;

import com.mojang.logging.LogUtils;

import net.mcreator.customcosmetics.init.CustomcosmeticsModMenus;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod("customcosmetics")
public class CustomcosmeticsMod {
	public static final Logger LOGGER = LogUtils.getLogger();
	public static final String MODID = "customcosmetics";

	public CustomcosmeticsMod(IEventBus modEventBus) {
		CustomcosmeticsModMenus.REGISTRY.register(modEventBus);
		CustomcosmeticsModVariables.ATTACHMENT_TYPES.register(modEventBus);
	}
}
