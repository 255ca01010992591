// Stand-in for Minecraft's LivingEntityRenderer (host stand-in, see README).
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

/** Poses the entity's model for the frame, draws it with the entity's texture, then its layers. */
public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> {
	protected final M model;
	protected final List<RenderLayer<T, M>> layers = new ArrayList<>();

	protected LivingEntityRenderer(M model) {
		this.model = model;
	}

	public M getModel() {
		return model;
	}

	protected void addLayer(RenderLayer<T, M> layer) {
		layers.add(layer);
	}

	public abstract ResourceLocation getTextureLocation(T entity);

	public static int getOverlayCoords(LivingEntity entity, float whiteOverlayProgress) {
		// The red tint here follows only !isAlive(), while Minecraft sets it whenever hurtTime or
		// deathTime is above zero.
		return OverlayTexture.pack(whiteOverlayProgress, !entity.isAlive());
	}

	public void render(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
		poseStack.pushPose();
		float bodyYaw = Mth.rotLerp(partialTick, entity.yBodyRotO, entity.yBodyRot);
		float netHeadYaw = Mth.rotLerp(partialTick, entity.yHeadRotO, entity.yHeadRot) - bodyYaw;
		float headPitch = Mth.lerp(partialTick, entity.xRotO, entity.getXRot());
		float ageInTicks = entity.tickCount + partialTick;
		setupRotations(entity, poseStack, ageInTicks, bodyYaw, partialTick, 1.0F);
		// Model space has Y down; flip it and put the model's origin at the feet
		poseStack.scale(-1.0F, -1.0F, 1.0F);
		poseStack.translate(0.0, -1.501, 0.0);
		float limbSwingAmount = entity.walkAnimation.speed(partialTick);
		float limbSwing = entity.walkAnimation.position(partialTick);
		model.crouching = entity.isCrouching();
		model.prepareMobModel(entity, limbSwing, limbSwingAmount, partialTick);
		model.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
		// An invisible entity is skipped here, whereas Minecraft draws it translucent when the
		// viewer can see through invisibility.
		if (!entity.isInvisible())
			model.renderToBuffer(poseStack, buffer.getBuffer(RenderType.entityCutoutNoCull(getTextureLocation(entity))), packedLight, getOverlayCoords(entity, 0.0F));
		for (RenderLayer<T, M> layer : layers)
			layer.render(poseStack, buffer, packedLight, entity, limbSwing, limbSwingAmount, partialTick, ageInTicks, netHeadYaw, headPitch);
		poseStack.popPose();
	}

	/** Turns the entity to its body yaw; scale is the entity's size factor. */
	protected void setupRotations(T entity, PoseStack poseStack, float ageInTicks, float bodyYaw, float partialTick, float scale) {
		// Yaw only here; Minecraft also turns dying, sleeping, spin-attacking and
		// upside-down-named entities.
		poseStack.rotateY((180.0F - bodyYaw) * (float) Math.PI / 180.0F);
	}
}
