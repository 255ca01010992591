/*
 * Creates the deferred menu-type register for the mod id and adds two entries, cosmetics_selector
 * and trim_selector. Each is built with IMenuTypeExtension.create, so its menu constructor
 * receives a buffer of extra data sent when the menu is opened.
 */
package net.mcreator.customcosmetics.init;

import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;

import net.minecraft.world.inventory.MenuType;
import net.minecraft.core.registries.Registries;

import net.mcreator.customcosmetics.world.inventory.TrimSelectorMenu;
import net.mcreator.customcosmetics.world.inventory.CosmeticsSelectorMenu;
import net.mcreator.customcosmetics.CustomcosmeticsMod;

public class CustomcosmeticsModMenus {
	/**
	 * REGISTRY has to be attached to the mod event bus before the holders below resolve; calling
	 * get() on them earlier fails.
	 */
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(Registries.MENU, CustomcosmeticsMod.MODID);
	public static final DeferredHolder<MenuType<?>, MenuType<CosmeticsSelectorMenu>> COSMETICS_SELECTOR = REGISTRY.register("cosmetics_selector", () -> IMenuTypeExtension.create(CosmeticsSelectorMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<TrimSelectorMenu>> TRIM_SELECTOR = REGISTRY.register("trim_selector", () -> IMenuTypeExtension.create(TrimSelectorMenu::new));
}
