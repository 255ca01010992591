/*
 * Turns the preview entity by adding 30 to DisplayEntityRotation and flags it for sync.
 */
package net.mcreator.customcosmetics.procedures;

import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.world.entity.Entity;

public class DisplayEntityRotateLeftProcedure {
      public static void execute(Entity entity) {
            if (entity != null) {
                  CustomcosmeticsModVariables.PlayerVariables _vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
                  // The value is neither wrapped nor clamped, so repeated presses keep growing it.
                  _vars.DisplayEntityRotation += 30.0;
                  _vars.markSyncDirty();
            }
      }
}
