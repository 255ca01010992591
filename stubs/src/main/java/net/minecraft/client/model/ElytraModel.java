// Stand-in for Minecraft's ElytraModel (host stand-in, see README).
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.world.entity.LivingEntity;

/** Two wings hanging from the shoulders; the right one mirrors the left. */
public class ElytraModel<T extends LivingEntity> extends EntityModel<T> {
	private final ModelPart leftWing, rightWing;

	public ElytraModel(ModelPart root) {
		leftWing = root.getChild("left_wing");
		rightWing = root.getChild("right_wing");
	}

	public static LayerDefinition createLayer() {
		MeshDefinition mesh = new MeshDefinition();
		CubeDeformation grow = new CubeDeformation(1.0F);
		mesh.getRoot().addOrReplaceChild("left_wing", CubeListBuilder.create().texOffs(22, 0).addBox(-10, 0, 0, 10, 20, 2, grow), PartPose.offset(5, 0, 0));
		mesh.getRoot().addOrReplaceChild("right_wing", CubeListBuilder.create().texOffs(22, 0).addBox(0, 0, 0, 10, 20, 2, grow), PartPose.offset(-5, 0, 0));
		return LayerDefinition.create(mesh, 64, 32);
	}

	@Override
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
		// Folded wings, lowered and spread a little more while crouching
		float rad = (float) Math.PI / 180F;
		// Only standing and crouching poses exist here; the real model also spreads the wings
		// while gliding and eases between poses through the player's stored wing angles.
		leftWing.xRot = (crouching ? 40F : 15F) * rad;
		leftWing.zRot = (crouching ? -45F : -15F) * rad;
		leftWing.y = crouching ? 3.0F : 0.0F;
		rightWing.xRot = leftWing.xRot;
		rightWing.zRot = -leftWing.zRot;
		rightWing.y = leftWing.y;
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, int color) {
		leftWing.render(poseStack, buffer, packedLight, packedOverlay, color);
		rightWing.render(poseStack, buffer, packedLight, packedOverlay, color);
	}
}
