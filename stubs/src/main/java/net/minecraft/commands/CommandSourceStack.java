// Stand-in for Minecraft's CommandSourceStack (host stand-in, see README): who runs a command, with which permission level, and where its feedback goes.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
	private final MinecraftServer server;
	private final Entity entity;
	private final int permissionLevel;
	private final String name;

	public CommandSourceStack(MinecraftServer server, Entity entity, int permissionLevel, String name) {
		this.server = server;
		this.entity = entity;
		this.permissionLevel = permissionLevel;
		this.name = name;
	}

	public MinecraftServer getServer() {
		return server;
	}

	public Entity getEntity() {
		return entity;
	}

	public boolean hasPermission(int level) {
		return permissionLevel >= level;
	}

	/**
	 * broadcastToAdmins is ignored here, while Minecraft also shows the message to operators who
	 * get admin feedback.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
		send(message.get());
	}

	public void sendFailure(Component message) {
		send(message);
	}

	private void send(Component message) {
		if (entity instanceof ServerPlayer player)
			player.sendSystemMessage(message);
		else
			System.out.println("[" + name + "] " + message.getString());
	}
}
