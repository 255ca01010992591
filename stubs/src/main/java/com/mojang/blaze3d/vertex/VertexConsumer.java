// Stand-in for Minecraft's VertexConsumer (host stand-in, see README).
package com.mojang.blaze3d.vertex;

/** Receives the vertices drawn into one buffer, already placed by the pose stack. */
public interface VertexConsumer {
	void addVertex(float x, float y, float z);
}
