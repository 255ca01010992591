// Stand-in for Minecraft's InputConstants (host stand-in, see README): the key codes used.
package com.mojang.blaze3d.platform;

public class InputConstants {
	public static final int KEY_K = 75;
}
