// Stand-in for Minecraft's CubeDeformation (host stand-in, see README).
package net.minecraft.client.model.geom.builders;

/** How far a cube grows beyond its box on every side. */
public record CubeDeformation(float grow) {
	public static final CubeDeformation NONE = new CubeDeformation(0.0F);

	public CubeDeformation extend(float more) {
		return new CubeDeformation(grow + more);
	}
}
