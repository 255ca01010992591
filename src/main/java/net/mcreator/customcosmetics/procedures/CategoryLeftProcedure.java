/*
 * Moves the category selector back by one and flags the player variables for sync.
 */
package net.mcreator.customcosmetics.procedures;

import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.world.entity.Entity;

public class CategoryLeftProcedure {
      public static void execute(Entity entity) {
            if (entity != null) {
                  // The guard stops the index at 0: 2 becomes 1, while 0 stays 0 and is not marked
                  // dirty.
                  if (entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES).categoryIndex > 0.0) {
                        CustomcosmeticsModVariables.PlayerVariables _vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
                        _vars.categoryIndex -= 1.0;
                        _vars.markSyncDirty();
                  }

            }
      }
}
