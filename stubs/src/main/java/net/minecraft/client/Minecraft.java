// Stand-in for Minecraft's Minecraft client (host stand-in, see README): the client's player, level and open screen.
package net.minecraft.client;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public LocalPlayer player;
	public ClientLevel level;
	public Screen screen;
	public final Font font = new Font();
	public final int width = 427, height = 240;

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	/** The multiplayer server connected to; null in single player. */
	public ServerData getCurrentServer() {
		return null;
	}

	public void setScreen(Screen screen) {
		this.screen = screen;
		if (screen != null)
			screen.init(width, height);
	}

	/** Joins the integrated server as that player, with the server's entity id. */
	public void connect(GameProfile profile, int entityId) {
		level = new ClientLevel();
		player = new LocalPlayer(level, profile);
		player.setId(entityId);
		player.showAllModelParts();
		level.addEntity(player);
	}

	public void addRemotePlayer(GameProfile profile, int entityId) {
		RemotePlayer remote = new RemotePlayer(level, profile);
		remote.setId(entityId);
		remote.showAllModelParts();
		level.addEntity(remote);
	}

	public void disconnect() {
		screen = null;
		player = null;
		level = null;
	}
}
