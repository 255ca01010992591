// Stand-in for Minecraft's ServerPlayer (host stand-in, see README): a logged-in player on the server side.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
	private final MinecraftServer server;
	private boolean disconnected;
	private int containerCounter;

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		super(level, profile);
		this.server = server;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public boolean hasDisconnected() {
		return disconnected;
	}

	public void disconnect() {
		disconnected = true;
	}

	/** Whether the dev host's client is connected as this player. */
	public boolean isLocalClient() {
		Minecraft mc = Minecraft.getInstance();
		return !disconnected && mc.player != null && mc.player.getUUID().equals(getUUID());
	}

	public void sendSystemMessage(Component message) {
		if (isLocalClient())
			Minecraft.getInstance().player.displayClientMessage(message, false);
		else
			System.out.println("[to " + getName().getString() + "] " + message.getString());
	}

	/** Creates the server menu, then on this player's client the menu from its type with the extra data, and its screen. */
	public void openMenu(MenuProvider provider, BlockPos pos) {
		containerCounter = containerCounter % 100 + 1;
		AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
		if (menu == null)
			return;
		if (isLocalClient())
			MenuScreens.create(menu.getType(), Minecraft.getInstance(), containerCounter, provider.getDisplayName(), new FriendlyByteBuf(Unpooled.buffer()).writeBlockPos(pos));
	}
}
