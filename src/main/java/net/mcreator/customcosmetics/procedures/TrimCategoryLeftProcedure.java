/*
 * Scrolls the trim layer tabs one step left by decreasing trimCatIndex, stopping at zero, and
 * flags the variables for syncing.
 */
package net.mcreator.customcosmetics.procedures;

import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.world.entity.Entity;

public class TrimCategoryLeftProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// At index 0, the first tab, nothing changes.
		if (entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES).trimCatIndex > 0) {
			{
				var _vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
				_vars.trimCatIndex = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES).trimCatIndex - 1;
				_vars.markSyncDirty();
			}
		}
	}
}
