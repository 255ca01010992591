// Stand-in for Minecraft's Player (host stand-in, see README): profile, inventory and shown model parts.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
	private static final EntityDataAccessor<Byte> DATA_PLAYER_MODE_CUSTOMISATION = new EntityDataAccessor<>(17, (byte) 0);
	private final GameProfile gameProfile;
	private final Inventory inventory = new Inventory(this);

	public Player(Level level, GameProfile gameProfile) {
		super(level);
		this.gameProfile = gameProfile;
		this.uuid = gameProfile.getId();
	}

	public GameProfile getGameProfile() {
		return gameProfile;
	}

	@Override
	public Component getName() {
		return Component.literal(gameProfile.getName());
	}

	public Inventory getInventory() {
		return inventory;
	}

	public boolean isModelPartShown(PlayerModelPart part) {
		return (getEntityData().get(DATA_PLAYER_MODE_CUSTOMISATION) & part.getMask()) == part.getMask();
	}

	/** What the client's skin customisation options send: every part shown. */
	public void showAllModelParts() {
		// Minecraft's Player has no such method; there the server sets this byte from the client's
		// skin options.
		getEntityData().set(DATA_PLAYER_MODE_CUSTOMISATION, (byte) 127);
	}
}
