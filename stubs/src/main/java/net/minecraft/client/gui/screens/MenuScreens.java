// Stand-in for Minecraft's MenuScreens (host stand-in, see README): the screen factory registered for each menu type.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
	private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

	public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
		SCREENS.put(type, factory);
	}

	/** The client side of opening a menu: the client menu from the type's factory, then its registered screen. */
	@SuppressWarnings("unchecked")
	public static void create(MenuType<?> type, Minecraft mc, int windowId, Component title, FriendlyByteBuf extraData) {
		ScreenConstructor<AbstractContainerMenu, ?> factory = (ScreenConstructor<AbstractContainerMenu, ?>) SCREENS.get(type);
		if (factory == null) {
			LogUtils.getLogger().warn("No screen registered for menu type {}", type);
			return;
		}
		Inventory inventory = mc.player.getInventory();
		AbstractContainerMenu menu = type.create(windowId, inventory, extraData);
		mc.setScreen(factory.create(menu, inventory, title));
	}

	public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
		U create(M menu, Inventory inventory, Component title);
	}
}
