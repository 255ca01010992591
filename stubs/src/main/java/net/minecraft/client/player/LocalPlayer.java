// Stand-in for Minecraft's LocalPlayer (host stand-in, see README): the client's own player; its chat goes to standard output.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;

public class LocalPlayer extends AbstractClientPlayer {
	public LocalPlayer(ClientLevel level, GameProfile profile) {
		super(level, profile);
	}

	public void displayClientMessage(Component message, boolean actionBar) {
		System.out.println("[CHAT] " + message.getString());
	}
}
