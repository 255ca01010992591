// Stand-in for Minecraft's ElytraLayer (host stand-in, see README).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.ElytraModel;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Items;

/** Draws the wings while an elytra is worn in the chest slot. */
public class ElytraLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
	private static final ResourceLocation WINGS_LOCATION = ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/elytra.png");
	private final ElytraModel<T> elytraModel = new ElytraModel<>(ElytraModel.createLayer().bakeRoot());

	public ElytraLayer(LivingEntityRenderer<T, M> renderer) {
		super(renderer.getModel());
	}

	@Override
	public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
		if (!entity.getItemBySlot(EquipmentSlot.CHEST).is(Items.ELYTRA))
			return;
		// Here a skin with a cape but no elytra texture gets the default wings, while Minecraft
		// uses the cape texture when the cape part is shown.
		ResourceLocation texture = WINGS_LOCATION;
		if (entity instanceof AbstractClientPlayer player && player.getSkin().elytraTexture() != null)
			texture = player.getSkin().elytraTexture();
		poseStack.pushPose();
		poseStack.translate(0.0, 0.0, 0.125);
		getParentModel().copyPropertiesTo(elytraModel);
		elytraModel.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		elytraModel.renderToBuffer(poseStack, buffer.getBuffer(RenderType.entityCutoutNoCull(texture)), packedLight, OverlayTexture.NO_OVERLAY);
		poseStack.popPose();
	}
}
