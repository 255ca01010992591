/*
 * Cape model: an empty Body part serves as a pivot holder, and its child Cape is a 10 by 16 by 1
 * sheet hung from shoulder height at the back and tilted slightly. Rendering Body draws Cape
 * through it, so only Body needs a field.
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

// A cape hanging from the shoulders behind the body
public class Modelcape<T extends Entity> extends EntityModel<T> {
	// This layer location should be baked with EntityRendererProvider.Context in
	// the entity renderer and passed into this model's constructor
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("customcosmetics", "modelcape"), "main");
	/**
	 * Has no cubes of its own; it exists so Cape is placed relative to it.
	 */
	public final ModelPart Body;

	public Modelcape(ModelPart root) {
		this.Body = root.getChild("Body");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();
		PartDefinition Body = partdefinition.addOrReplaceChild("Body", CubeListBuilder.create(), PartPose.offset(0.0F, 0.0F, 0.0F));
		// Pivoted at z 2, the back of a 4-deep body, and rotated 0.1047 radians, about 6 degrees,
		// about the x axis; the box spans x -5 to 5, one unit wider than the body on each side.
		PartDefinition Cape = Body.addOrReplaceChild("Cape", CubeListBuilder.create().texOffs(0, 0).addBox(-5.0F, 0.0F, 0.0F, 10.0F, 16.0F, 1.0F, new CubeDeformation(0.0F)), PartPose.offsetAndRotation(0.0F, 0.0F, 2.0F, 0.1047F, 0.0F, 0.0F));
		// 64 by 32 texture; the cape's UVs start at the top-left corner.
		return LayerDefinition.create(meshdefinition, 64, 32);
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int rgb) {
		// Draws the Cape child through its empty parent.
		Body.render(poseStack, vertexConsumer, packedLight, packedOverlay, rgb);
	}

	/**
	 * Empty: the cape keeps its fixed tilt.
	 */
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}
}
