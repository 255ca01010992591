/*
 * Moves the trim grid back one page of 12 by lowering trimIndex, clamped at 0, so 18 becomes 6 and
 * 6 becomes 0; at 0 nothing changes and no sync is marked.
 */
package net.mcreator.customcosmetics.procedures;

import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.world.entity.Entity;

public class TrimLeftProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES).trimIndex > 0) {
			{
				CustomcosmeticsModVariables.PlayerVariables _vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
				_vars.trimIndex = Math.max(entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES).trimIndex - 12, 0);
				_vars.markSyncDirty();
			}
		}
	}
}
