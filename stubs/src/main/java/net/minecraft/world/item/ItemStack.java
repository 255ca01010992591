// Stand-in for Minecraft's ItemStack (host stand-in, see README).
package net.minecraft.world.item;

public class ItemStack {
	public static final ItemStack EMPTY = new ItemStack(Items.AIR);
	private final Item item;

	public ItemStack(Item item) {
		this.item = item;
	}

	public boolean is(Item item) {
		return this.item == item;
	}
}
