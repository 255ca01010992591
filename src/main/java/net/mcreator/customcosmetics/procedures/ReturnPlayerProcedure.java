/*
 * Returns a cached client-side dummy copy of a player, standing still with all rotations zeroed,
 * for drawing the whole player in a GUI. As in the trim-slot procedure, it is rebuilt only when
 * the level changes and has every model part enabled through a reflectively read data key. Each
 * call resets the dummy's pose, animation and rotations and flags it as in-GUI with the player
 * shown. It also copies the player's active cosmetic, cape, elytra and open category into the
 * dummy's variables.
 */
package net.mcreator.customcosmetics.procedures;

import java.lang.reflect.Field;

import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelPart;

public class ReturnPlayerProcedure {

	private static RemotePlayer dummyPlayer;
	/**
	 * Null when reflection fails, in which case the dummy keeps its default model parts.
	 */
	private static EntityDataAccessor<Byte> PLAYER_MODEL_CUSTOMISATION = null;

	// The model-customisation data key is private in Player, so it is fetched reflectively
	static {
		try {
			Field f = Player.class.getDeclaredField("DATA_PLAYER_MODE_CUSTOMISATION");
			f.setAccessible(true);
			PLAYER_MODEL_CUSTOMISATION = (EntityDataAccessor<Byte>) f.get(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Entity execute(Entity entity) {
		if (!(entity instanceof Player player))
			return null;

		if (dummyPlayer == null || dummyPlayer.level() != player.level()) {
			dummyPlayer = new RemotePlayer(Minecraft.getInstance().level, player.getGameProfile());
			if (PLAYER_MODEL_CUSTOMISATION != null) {
				byte bitmask = 0;
				for (PlayerModelPart part : PlayerModelPart.values())
					bitmask |= part.getMask();
				dummyPlayer.getEntityData().set(PLAYER_MODEL_CUSTOMISATION, bitmask);
			}
		}

		dummyPlayer.setPos(player.getX(), player.getY(), player.getZ());
		dummyPlayer.tickCount = player.tickCount;
		dummyPlayer.setPose(Pose.STANDING);
		// Zeroing walk speed, walk position and swing time stops limb and arm animation from
		// carrying over.
		dummyPlayer.walkAnimation.setSpeed(0f);
		dummyPlayer.walkAnimation.position(0f);
		dummyPlayer.swingTime = 0;

		float zero = 0f;
		dummyPlayer.setYRot(zero);
		dummyPlayer.setYHeadRot(zero);
		dummyPlayer.setYBodyRot(zero);
		dummyPlayer.setXRot(zero);
		// The previous-tick rotations are zeroed as well, so interpolation between old and new
		// values cannot turn the model.
		dummyPlayer.yRotO = zero;
		dummyPlayer.yHeadRotO = zero;
		dummyPlayer.yBodyRotO = zero;
		dummyPlayer.xRotO = zero;

		CompoundTag dummyData = dummyPlayer.getPersistentData();
		dummyData.putBoolean("inGUI", true);
		dummyData.putBoolean("displayPlayer", true);
		// An empty displayCosmetic clears any value left on the cached dummy by earlier calls.
		dummyData.putString("displayCosmetic", "");

		var playerVars = player.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
		var dummyVars = dummyPlayer.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
		// Only these four fields are copied; the dummy's other variables keep their current
		// values.
		dummyVars.activeCosmetic = playerVars.activeCosmetic;
		dummyVars.playerCape = playerVars.playerCape;
		dummyVars.playerElytra = playerVars.playerElytra;
		dummyVars.categoryOpen = playerVars.categoryOpen;

		return dummyPlayer;
	}
}
