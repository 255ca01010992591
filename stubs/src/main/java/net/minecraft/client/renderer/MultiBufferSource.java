// Stand-in for Minecraft's MultiBufferSource (host stand-in, see README).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

/** Hands out the buffer that draws with a given render type. */
public interface MultiBufferSource {
	VertexConsumer getBuffer(RenderType renderType);
}
