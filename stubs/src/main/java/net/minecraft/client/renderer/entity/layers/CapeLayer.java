// Stand-in for Minecraft's CapeLayer (host stand-in, see README).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.Items;

/** Draws the skin's cape on the player's back, unless an elytra is worn. */
public class CapeLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
	public CapeLayer(LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> renderer) {
		super(renderer.getModel());
	}

	@Override
	public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, AbstractClientPlayer player, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
		if (player.isInvisible() || !player.isModelPartShown(PlayerModelPart.CAPE))
			return;
		PlayerSkin skin = player.getSkin();
		if (skin.capeTexture() != null && !player.getItemBySlot(EquipmentSlot.CHEST).is(Items.ELYTRA)) {
			poseStack.pushPose();
			// Hangs behind the body, swung out a little (more while crouching)
			poseStack.translate(0.0, player.isCrouching() ? 0.05 : 0.0, 0.125);
			// The tilt here is fixed, while Minecraft swings the cape each frame from the player's
			// cloak position and movement, so it trails when walking or falling.
			poseStack.rotateX((player.isCrouching() ? 25.0F : 6.0F) * (float) Math.PI / 180.0F);
			poseStack.rotateY((float) Math.PI);
			getParentModel().renderCloak(poseStack, buffer.getBuffer(RenderType.entitySolid(skin.capeTexture())), packedLight, OverlayTexture.NO_OVERLAY);
			poseStack.popPose();
		}
	}
}
