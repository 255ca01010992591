// Stand-in for Minecraft's MinecraftServer (host stand-in, see README): one world folder, its players and commands.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.LevelResource;

public class MinecraftServer {
	private final Path worldDir;
	private final ServerLevel overworld = new ServerLevel();
	private final PlayerList playerList = new PlayerList(this);
	private final Commands commands = new Commands();

	public MinecraftServer(Path worldDir) {
		this.worldDir = worldDir;
	}

	public Path getWorldPath(LevelResource resource) {
		return worldDir.resolve(resource.id());
	}

	public ServerLevel overworld() {
		return overworld;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public Commands getCommands() {
		return commands;
	}

	public CommandSourceStack createCommandSourceStack() {
		return new CommandSourceStack(this, null, 4, "Server");
	}

	/**
	 * Only ticks the player list; Minecraft's server tick also ticks every level, connection and
	 * scheduled task.
	 */
	public void tick() {
		playerList.tick();
	}
}
