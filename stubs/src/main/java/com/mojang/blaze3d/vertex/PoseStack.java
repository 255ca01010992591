// Stand-in for Minecraft's PoseStack (host stand-in, see README).
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

/** A stack of 4x4 column-major matrices; vertices drawn are transformed by the top one. */
public class PoseStack {
	private final Deque<float[]> poses = new ArrayDeque<>();

	public PoseStack() {
		poses.push(new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1});
	}

	public void pushPose() {
		poses.push(poses.peek().clone());
	}

	public void popPose() {
		if (poses.size() == 1)
			throw new IllegalStateException("popPose without pushPose");
		poses.pop();
	}

	public void translate(double x, double y, double z) {
		mul(1, 0, 0, 0, 1, 0, 0, 0, 1, (float) x, (float) y, (float) z);
	}

	public void scale(float x, float y, float z) {
		mul(x, 0, 0, 0, y, 0, 0, 0, z, 0, 0, 0);
	}

	public void rotateX(float radians) {
		float c = (float) Math.cos(radians), s = (float) Math.sin(radians);
		mul(1, 0, 0, 0, c, s, 0, -s, c, 0, 0, 0);
	}

	public void rotateY(float radians) {
		float c = (float) Math.cos(radians), s = (float) Math.sin(radians);
		mul(c, 0, -s, 0, 1, 0, s, 0, c, 0, 0, 0);
	}

	public void rotateZ(float radians) {
		float c = (float) Math.cos(radians), s = (float) Math.sin(radians);
		mul(c, s, 0, -s, c, 0, 0, 0, 1, 0, 0, 0);
	}

	/** The point (x, y, z) in the space of the top pose. */
	public float[] transform(float x, float y, float z) {
		float[] m = poses.peek();
		return new float[]{m[0] * x + m[4] * y + m[8] * z + m[12], m[1] * x + m[5] * y + m[9] * z + m[13], m[2] * x + m[6] * y + m[10] * z + m[14]};
	}

	// Multiplies the top pose by an affine matrix given as its three columns and translation.
	private void mul(float a0, float a1, float a2, float b0, float b1, float b2, float c0, float c1, float c2, float tx, float ty, float tz) {
		float[] m = poses.peek();
		float[] r = new float[16];
		float[][] cols = {{a0, a1, a2, 0}, {b0, b1, b2, 0}, {c0, c1, c2, 0}, {tx, ty, tz, 1}};
		for (int col = 0; col < 4; col++)
			for (int row = 0; row < 4; row++)
				r[col * 4 + row] = m[row] * cols[col][0] + m[4 + row] * cols[col][1] + m[8 + row] * cols[col][2] + m[12 + row] * cols[col][3];
		System.arraycopy(r, 0, m, 0, 16);
	}
}
