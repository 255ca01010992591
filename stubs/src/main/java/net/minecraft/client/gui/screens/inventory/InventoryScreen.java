// Stand-in for Minecraft's InventoryScreen (host stand-in, see README): only its entity preview.
package net.minecraft.client.gui.screens.inventory;

import devhost.RenderHost;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.world.entity.LivingEntity;

public class InventoryScreen {
	/**
	 * Draws the entity standing at (x, y), facing the viewer turned by angleXComponent (yaw, radians) and
	 * angleYComponent (pitch, radians). The entity's rotations are set for the draw and put back after it.
	 * Records the entity in guiGraphics with what the player renderer drew for it, one line per texture.
	 */
	public static void renderEntityInInventoryFollowsAngle(GuiGraphics guiGraphics, int x, int y, int scale, float angleXComponent, float angleYComponent, LivingEntity entity) {
		float yaw = (float) Math.toDegrees(angleXComponent);
		float pitch = (float) Math.toDegrees(angleYComponent);
		guiGraphics.drawn.add("entity displayCosmetic=" + entity.getPersistentData().getString("displayCosmetic") + " at " + x + "," + y + " scale=" + scale + " angle=" + yaw);
		if (!(entity instanceof AbstractClientPlayer player))
			return;
		float[] saved = {entity.getYRot(), entity.getXRot(), entity.yBodyRot, entity.yBodyRotO, entity.yHeadRot, entity.yHeadRotO, entity.yRotO, entity.xRotO};
		entity.setYRot(180f + yaw);
		entity.yRotO = entity.yBodyRot = entity.yBodyRotO = entity.yHeadRot = entity.yHeadRotO = 180f + yaw;
		entity.setXRot(pitch);
		entity.xRotO = pitch;
		try {
			for (String line : RenderHost.render(player))
				guiGraphics.drawn.add("  " + line);
		} finally {
			entity.setYRot(saved[0]);
			entity.setXRot(saved[1]);
			entity.yBodyRot = saved[2];
			entity.yBodyRotO = saved[3];
			entity.yHeadRot = saved[4];
			entity.yHeadRotO = saved[5];
			entity.yRotO = saved[6];
			entity.xRotO = saved[7];
		}
	}
}
