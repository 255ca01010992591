// Stand-in for Minecraft's RenderLayer (host stand-in, see README).
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.Entity;

/** Something drawn over an entity after its model, posed like that model. */
public abstract class RenderLayer<T extends Entity, M extends EntityModel<T>> {
	private final M parentModel;

	protected RenderLayer(M parentModel) {
		this.parentModel = parentModel;
	}

	public M getParentModel() {
		return parentModel;
	}

	public abstract void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, T entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch);
}
