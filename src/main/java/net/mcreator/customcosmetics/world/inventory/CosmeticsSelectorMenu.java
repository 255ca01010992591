/*
 * Slotless container behind the cosmetics selector screen. The constructor reads a block position
 * from the extra data into x, y, z. stillValid always returns true, so the menu is never closed
 * for distance. quickMoveStack always returns EMPTY because there are no slots to move between.
 */
package net.mcreator.customcosmetics.world.inventory;

import net.minecraft.world.level.Level;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.core.BlockPos;

import net.mcreator.customcosmetics.init.CustomcosmeticsModMenus;

import java.util.HashMap;

public class CosmeticsSelectorMenu extends AbstractContainerMenu {
	/**
	 * Static, so one map is shared by every instance of this menu within the same JVM.
	 */
	public final static HashMap<String, Object> guistate = new HashMap<>();
	public final Level world;
	public final Player entity;
	public int x, y, z;

	public CosmeticsSelectorMenu(int id, Inventory inv, FriendlyByteBuf extraData) {
		super(CustomcosmeticsModMenus.COSMETICS_SELECTOR.get(), id);
		this.entity = inv.player;
		this.world = inv.player.level();
		// When extraData is null, x, y and z keep their default of 0.
		if (extraData != null) {
			BlockPos pos = extraData.readBlockPos();
			this.x = pos.getX();
			this.y = pos.getY();
			this.z = pos.getZ();
		}
	}

	@Override
	public boolean stillValid(Player player) {
		return true;
	}

	@Override
	public ItemStack quickMoveStack(Player playerIn, int index) {
		return ItemStack.EMPTY;
	}
}
