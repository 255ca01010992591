// Stand-in for Minecraft's PlayerList (host stand-in, see README): logins and logouts, saved player data, and who tracks whom.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class PlayerList {
	private final MinecraftServer server;
	private final List<ServerPlayer> players = new ArrayList<>();
	private final Map<UUID, CompoundTag> savedPlayerData = new HashMap<>();
	private final Set<String> tracking = new HashSet<>();

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	public List<ServerPlayer> getPlayers() {
		return players;
	}

	/**
	 * Matches the name exactly, where Minecraft compares names ignoring case.
	 */
	public ServerPlayer getPlayerByName(String name) {
		for (ServerPlayer player : players)
			if (player.getGameProfile().getName().equals(name))
				return player;
		return null;
	}

	/** Logs a player in with an offline-mode UUID; withClient connects the dev host's client as that player first. */
	public ServerPlayer placeNewPlayer(String name, boolean withClient) {
		UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(uuid, name));
		player.showAllModelParts();
		if (savedPlayerData.containsKey(uuid))
			player.loadAttachments(savedPlayerData.get(uuid));
		server.overworld().addEntity(player);
		players.add(player);
		if (withClient)
			Minecraft.getInstance().connect(player.getGameProfile(), player.getId());
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		return player;
	}

	public void remove(ServerPlayer player) {
		// Only serializable attachments are kept, and only in memory; Minecraft saves the whole
		// player to the world's player data files.
		savedPlayerData.put(player.getUUID(), player.saveAttachments());
		if (player.isLocalClient())
			Minecraft.getInstance().disconnect();
		else if (Minecraft.getInstance().level != null)
			Minecraft.getInstance().level.removeEntity(Minecraft.getInstance().level.getEntity(player.getId()));
		player.disconnect();
		player.discard();
		players.remove(player);
		server.overworld().removeEntity(player);
		// Drops pairs without posting StopTracking, which NeoForge posts when a player stops being
		// tracked.
		tracking.removeIf(pair -> pair.startsWith(player.getId() + ">") || pair.endsWith(">" + player.getId()));
	}

	public void tick() {
		for (ServerPlayer player : new ArrayList<>(players)) {
			player.tick();
			NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
		}
		// Every player on the server sees every other one: new pairs start tracking.
		for (ServerPlayer observer : players) {
			for (ServerPlayer target : players) {
				if (observer != target && tracking.add(observer.getId() + ">" + target.getId())) {
					if (observer.isLocalClient())
						Minecraft.getInstance().addRemotePlayer(target.getGameProfile(), target.getId());
					NeoForge.EVENT_BUS.post(new PlayerEvent.StartTracking(observer, target));
				}
			}
		}
	}

	public boolean isTracking(ServerPlayer observer, ServerPlayer target) {
		return tracking.contains(observer.getId() + ">" + target.getId());
	}
}
