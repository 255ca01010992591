// Stand-in for Minecraft's Mth (host stand-in, see README).
package net.minecraft.util;

public class Mth {
	public static float lerp(float delta, float start, float end) {
		return start + delta * (end - start);
	}

	public static float wrapDegrees(float degrees) {
		float wrapped = degrees % 360.0F;
		if (wrapped >= 180.0F)
			wrapped -= 360.0F;
		if (wrapped < -180.0F)
			wrapped += 360.0F;
		return wrapped;
	}

	/** Interpolates an angle the short way round. */
	public static float rotLerp(float delta, float start, float end) {
		return start + delta * wrapDegrees(end - start);
	}
}
