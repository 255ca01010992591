// Stand-in for Minecraft's Items (host stand-in, see README).
package net.minecraft.world.item;

public class Items {
	public static final Item AIR = new Item("air");
	public static final Item ELYTRA = new Item("elytra");
}
