/*
 * Folded elytra model: an empty Body part holds two 10 by 20 by 2 wings inflated by 1.0, pivoted
 * on either side of the upper back and tilted outward in mirror image. Both wings read the same
 * texture region at offset (22, 0) of a 64 by 32 image. Rendering Body draws both wings.
 */
package net.mcreator.customcosmetics.client.model;

import net.minecraft.world.entity.Entity;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.client.model.geom.builders.*;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.EntityModel;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.PoseStack;

// Folded elytra wings on the back of the body
public class Modelelytra<T extends Entity> extends EntityModel<T> {
	// This layer location should be baked with EntityRendererProvider.Context in
	// the entity renderer and passed into this model's constructor
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("customcosmetics", "modelelytra"), "main");
	/**
	 * Carries no cubes; it only parents the wings.
	 */
	public final ModelPart Body;

	public Modelelytra(ModelPart root) {
		this.Body = root.getChild("Body");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();
		PartDefinition Body = partdefinition.addOrReplaceChild("Body", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));
		// The pivot is at x 5 and the box at x -10 to 0, so before rotation the wing covers x -5
		// to 5 across the back. It is rotated 0.2618 radians, 15 degrees, about x and -15 degrees
		// about z.
		PartDefinition LeftWing = Body.addOrReplaceChild("LeftWing", CubeListBuilder.create().texOffs(22, 0).addBox(-10.0F, 0.0F, 0.0F, 10.0F, 20.0F, 2.0F, new CubeDeformation(1.0F)), PartPose.offsetAndRotation(5.0F, 0.0F, 2.0F, 0.2618F, 0.0F, -0.2618F));
		// Mirror of the left wing: pivot at x -5 with the box at 0 to 10 also covers x -5 to 5,
		// with the z rotation reversed so the two lower tips spread apart.
		PartDefinition RightWing = Body.addOrReplaceChild("RightWing", CubeListBuilder.create().texOffs(22, 0).addBox(0.0F, 0.0F, 0.0F, 10.0F, 20.0F, 2.0F, new CubeDeformation(1.0F)), PartPose.offsetAndRotation(-5.0F, 0.0F, 2.0F, 0.2618F, 0.0F, 0.2618F));
		return LayerDefinition.create(meshdefinition, 64, 32);
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int rgb) {
		// Both wings render through their empty parent.
		Body.render(poseStack, vertexConsumer, packedLight, packedOverlay, rgb);
	}

	/**
	 * Empty: the wings stay folded in their fixed pose.
	 */
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}
}
