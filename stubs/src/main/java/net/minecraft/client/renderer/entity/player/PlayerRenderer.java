// Stand-in for Minecraft's PlayerRenderer (host stand-in, see README).
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.CapeLayer;
import net.minecraft.client.renderer.entity.layers.ElytraLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;
import net.neoforged.neoforge.common.NeoForge;

public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
	public PlayerRenderer(boolean slim) {
		super(new PlayerModel<>(LayerDefinition.create(PlayerModel.createMesh(CubeDeformation.NONE, slim), 64, 64).bakeRoot(), slim));
		// Only the cape and elytra layers are added here; Minecraft's player renderer also adds
		// armor, held items, arrows, head items, parrots and more.
		addLayer(new CapeLayer(this));
		addLayer(new ElytraLayer<>(this));
	}

	@Override
	public void render(AbstractClientPlayer player, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		// Visibility is set afresh each frame, so a piece hidden during one render is back on the next
		setModelProperties(player);
		if (NeoForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, this, partialTick, poseStack, buffer, packedLight)).isCanceled())
			return;
		// Unlike NeoForge, no RenderPlayerEvent.Post is posted after drawing.
		super.render(player, entityYaw, partialTick, poseStack, buffer, packedLight);
	}

	private void setModelProperties(AbstractClientPlayer player) {
		PlayerModel<AbstractClientPlayer> model = getModel();
		model.setAllVisible(true);
		model.hat.visible = player.isModelPartShown(PlayerModelPart.HAT);
		model.jacket.visible = player.isModelPartShown(PlayerModelPart.JACKET);
		model.leftSleeve.visible = player.isModelPartShown(PlayerModelPart.LEFT_SLEEVE);
		model.rightSleeve.visible = player.isModelPartShown(PlayerModelPart.RIGHT_SLEEVE);
		model.leftPants.visible = player.isModelPartShown(PlayerModelPart.LEFT_PANTS_LEG);
		model.rightPants.visible = player.isModelPartShown(PlayerModelPart.RIGHT_PANTS_LEG);
	}

	@Override
	public ResourceLocation getTextureLocation(AbstractClientPlayer player) {
		return player.getSkin().texture();
	}

	@Override
	public void setupRotations(AbstractClientPlayer player, PoseStack poseStack, float ageInTicks, float bodyYaw, float partialTick, float scale) {
		// This passes straight through, whereas Minecraft adds the swimming and elytra-flight
		// tilts here.
		super.setupRotations(player, poseStack, ageInTicks, bodyYaw, partialTick, scale);
	}
}
