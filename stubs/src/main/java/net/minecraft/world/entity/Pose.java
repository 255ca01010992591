// Stand-in for Minecraft's Pose (host stand-in, see README).
package net.minecraft.world.entity;

public enum Pose {
	STANDING, CROUCHING
}
