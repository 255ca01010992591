// Stand-in for Minecraft's WalkAnimationState (host stand-in, see README).
package net.minecraft.world.entity;

import net.minecraft.util.Mth;

public class WalkAnimationState {
	private float speedOld, speed, position;

	public void setSpeed(float speed) {
		this.speed = speed;
	}

	/**
	 * Factor fixed at 0.4; Minecraft passes it in.
	 */
	public void update(float targetSpeed) {
		speedOld = speed;
		speed += (targetSpeed - speed) * 0.4F;
		position += speed;
	}

	public float speed(float partialTick) {
		return Mth.lerp(partialTick, speedOld, speed);
	}

	public float position(float partialTick) {
		return position - speed * (1.0F - partialTick);
	}
}
