// Stand-in for Minecraft's RenderType (host stand-in, see README).
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** How a buffer is drawn: the kind of pass and the texture it binds. */
public record RenderType(String name, ResourceLocation texture) {
	public static RenderType entitySolid(ResourceLocation texture) {
		return new RenderType("entity_solid", texture);
	}

	public static RenderType entityCutoutNoCull(ResourceLocation texture) {
		return new RenderType("entity_cutout_no_cull", texture);
	}

	public static RenderType entityTranslucent(ResourceLocation texture) {
		return new RenderType("entity_translucent", texture);
	}
}
