/*
 * Wide-arm player body model with the same twelve parts, names, texture layout and hiding rules as
 * the slim version, except that the arms are 4 units wide and pivot at y 2. createBodyLayer nests
 * each overlay under its body part, the constructor fetches the parts by those names into an
 * index-ordered array, and hidePiece and resetVisibility change flags that stay on the parts until
 * they are reset. renderToBuffer draws only the root parts, and their overlay children come with
 * them; setupAnim does nothing.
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

// Steve (4 pixel wide arms): the player body with the overlay layers as children of their bones
public class Modelsteve<T extends Entity> extends EntityModel<T> {
	// This layer location should be baked with EntityRendererProvider.Context in
	// the entity renderer and passed into this model's constructor
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("customcosmetics", "modelsteve"), "main");
	/**
	 * These names must equal the ones in createBodyLayer, or getChild throws.
	 */
	public final ModelPart Head;
	public final ModelPart Hat;
	public final ModelPart Body;
	public final ModelPart Jacket;
	public final ModelPart RightArm;
	public final ModelPart RightSleeve;
	public final ModelPart LeftArm;
	public final ModelPart LeftSleeve;
	public final ModelPart RightLeg;
	public final ModelPart RightPants;
	public final ModelPart LeftLeg;
	public final ModelPart LeftPants;
	// Indexed like the player pieces: even indices are the body parts, odd ones their overlays
	private final ModelPart[] pieces;

	public Modelsteve(ModelPart root) {
		this.Head = root.getChild("Head");
		// Fetched through Head because the overlay is Head's child in the layer; every sleeve,
		// jacket and pants part below is fetched the same way.
		this.Hat = this.Head.getChild("Hat");
		this.Body = root.getChild("Body");
		this.Jacket = this.Body.getChild("Jacket");
		this.RightArm = root.getChild("RightArm");
		this.RightSleeve = this.RightArm.getChild("RightSleeve");
		this.LeftArm = root.getChild("LeftArm");
		this.LeftSleeve = this.LeftArm.getChild("LeftSleeve");
		this.RightLeg = root.getChild("RightLeg");
		this.RightPants = this.RightLeg.getChild("RightPants");
		this.LeftLeg = root.getChild("LeftLeg");
		this.LeftPants = this.LeftLeg.getChild("LeftPants");
		// Order sets the indices hidePiece uses: even entries are body parts, and each odd entry
		// is the overlay of the part before it.
		this.pieces = new ModelPart[]{Head, Hat, Body, Jacket, RightArm, RightSleeve, LeftArm, LeftSleeve, RightLeg, RightPants, LeftLeg, LeftPants};
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition meshdefinition = new MeshDefinition();
		PartDefinition partdefinition = meshdefinition.getRoot();
		PartDefinition Head = partdefinition.addOrReplaceChild("Head", CubeListBuilder.create().texOffs(0, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));
		// Inflated by 0.5, so the hat layer is 9 units per side around the 8-unit head.
		PartDefinition Hat = Head.addOrReplaceChild("Hat", CubeListBuilder.create().texOffs(32, 0).addBox(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, new CubeDeformation(0.5F)), PartPose.offset(0.0F, 0.0F, 0.0F));
		PartDefinition Body = partdefinition.addOrReplaceChild("Body", CubeListBuilder.create().texOffs(16, 16).addBox(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(0.0F, 0.0F, 0.0F));
		// Only 0.25 of inflation here, so the jacket is 8.5 by 12.5 by 4.5, hugging the body more
		// closely than the hat hugs the head.
		PartDefinition Jacket = Body.addOrReplaceChild("Jacket", CubeListBuilder.create().texOffs(16, 32).addBox(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, new CubeDeformation(0.25F)), PartPose.offset(0.0F, 0.0F, 0.0F));
		// Box x -3 to 1 is four units wide; with the pivot at x -5 the arm covers x -8 to -4 in
		// model space, one unit further out than the slim arm.
		PartDefinition RightArm = partdefinition.addOrReplaceChild("RightArm", CubeListBuilder.create().texOffs(40, 16).addBox(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(-5.0F, 2.0F, 0.0F));
		PartDefinition RightSleeve = RightArm.addOrReplaceChild("RightSleeve", CubeListBuilder.create().texOffs(40, 32).addBox(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.25F)), PartPose.offset(0.0F, 0.0F, 0.0F));
		// Mirrored: box x -1 to 3 around the pivot at x 5 covers x 4 to 8.
		PartDefinition LeftArm = partdefinition.addOrReplaceChild("LeftArm", CubeListBuilder.create().texOffs(32, 48).addBox(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(5.0F, 2.0F, 0.0F));
		PartDefinition LeftSleeve = LeftArm.addOrReplaceChild("LeftSleeve", CubeListBuilder.create().texOffs(48, 48).addBox(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.25F)), PartPose.offset(0.0F, 0.0F, 0.0F));
		// Same legs as the slim model: pivot at y 12 and 1.9 units off centre.
		PartDefinition RightLeg = partdefinition.addOrReplaceChild("RightLeg", CubeListBuilder.create().texOffs(0, 16).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(-1.9F, 12.0F, 0.0F));
		PartDefinition RightPants = RightLeg.addOrReplaceChild("RightPants", CubeListBuilder.create().texOffs(0, 32).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.25F)), PartPose.offset(0.0F, 0.0F, 0.0F));
		PartDefinition LeftLeg = partdefinition.addOrReplaceChild("LeftLeg", CubeListBuilder.create().texOffs(16, 48).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.0F)), PartPose.offset(1.9F, 12.0F, 0.0F));
		PartDefinition LeftPants = LeftLeg.addOrReplaceChild("LeftPants", CubeListBuilder.create().texOffs(0, 48).addBox(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, new CubeDeformation(0.25F)), PartPose.offset(0.0F, 0.0F, 0.0F));
		// All texOffs values above are laid out for this 64 by 64 texture.
		return LayerDefinition.create(meshdefinition, 64, 64);
	}

	// 0 head, 1 hat, 2 body, 3 jacket, 4 right arm, 5 right sleeve, 6 left arm, 7 left sleeve,
	// 8 right leg, 9 right pants, 10 left leg, 11 left pants. A body part hides only its own
	// cubes, so its overlay stays until hidden as well.
	public void hidePiece(int piece) {
		// For body parts, skipDraw drops only their own cubes while the overlay child still draws;
		// with visible set to false the overlay would vanish too. For example, hidePiece(2) hides
		// the torso but keeps the jacket, and hidePiece(3) removes the jacket. An index outside 0
		// to 11 throws.
		if (piece % 2 == 0)
			pieces[piece].skipDraw = true;
		else
			pieces[piece].visible = false;
	}

	/**
	 * Resets both flags on every piece, so this must run between frames before new hides are
	 * applied.
	 */
	public void resetVisibility() {
		for (ModelPart part : pieces) {
			part.visible = true;
			part.skipDraw = false;
		}
	}

	@Override
	public void renderToBuffer(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, int rgb) {
		// Only roots are drawn here; overlays render as their children.
		Head.render(poseStack, vertexConsumer, packedLight, packedOverlay, rgb);
		Body.render(poseStack, vertexConsumer, packedLight, packedOverlay, rgb);
		RightArm.render(poseStack, vertexConsumer, packedLight, packedOverlay, rgb);
		LeftArm.render(poseStack, vertexConsumer, packedLight, packedOverlay, rgb);
		RightLeg.render(poseStack, vertexConsumer, packedLight, packedOverlay, rgb);
		LeftLeg.render(poseStack, vertexConsumer, packedLight, packedOverlay, rgb);
	}

	/**
	 * Empty: the parts keep their defined pose unless a caller moves them.
	 */
	public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
	}
}
