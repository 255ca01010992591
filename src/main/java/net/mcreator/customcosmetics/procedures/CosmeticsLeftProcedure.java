/*
 * Moves the cosmetic page start back and flags the player variables for sync.
 */
package net.mcreator.customcosmetics.procedures;

import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.world.entity.Entity;

public class CosmeticsLeftProcedure {
      public static void execute(Entity entity) {
            if (entity != null) {
                  // Only an index above 0 moves. 30 becomes 6, 10 becomes 0, and 0 stays untouched
                  // and is not marked dirty.
                  if (entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES).cosmeticIndex > 0.0) {
                        CustomcosmeticsModVariables.PlayerVariables _vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
                        // Go back one page of 24 cosmetics, not below the first
                        _vars.cosmeticIndex = Math.max(entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES).cosmeticIndex - 24.0, 0.0);
                        _vars.markSyncDirty();
                  }

            }
      }
}
