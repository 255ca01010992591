// Stand-in for Minecraft's OverlayTexture (host stand-in, see README).
package net.minecraft.client.renderer.texture;

/** Packs the overlay coordinates: white flash progress (0 to 15) and the red hurt tint. */
public class OverlayTexture {
	public static final int NO_OVERLAY = pack(0.0F, false);

	public static int pack(float whiteOverlayProgress, boolean hurt) {
		return (int) (whiteOverlayProgress * 15.0F) | (hurt ? 3 : 10) << 16;
	}
}
