// Stand-in for Minecraft's Rect2i (host stand-in, see README).
package net.minecraft.client.renderer;

public record Rect2i(int x, int y, int width, int height) {
	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
