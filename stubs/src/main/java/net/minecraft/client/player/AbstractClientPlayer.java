// Stand-in for Minecraft's AbstractClientPlayer (host stand-in, see README): a player on the client, with its default skin.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

public abstract class AbstractClientPlayer extends Player {
	public AbstractClientPlayer(ClientLevel level, GameProfile profile) {
		super(level, profile);
	}

	/** The default skin the UUID picks: wide Steve or slim Alex, without a cape. */
	public PlayerSkin getSkin() {
		boolean slim = (getUUID().hashCode() & 1) == 1;
		ResourceLocation texture = ResourceLocation.parse(slim ? "textures/entity/player/slim/alex.png" : "textures/entity/player/wide/steve.png");
		return new PlayerSkin(texture, null, null, null, slim ? PlayerSkin.Model.SLIM : PlayerSkin.Model.WIDE, true);
	}
}
