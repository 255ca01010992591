/*
 * Turns the preview entity the other way by subtracting 30 from DisplayEntityRotation and flags it
 * for sync.
 */
package net.mcreator.customcosmetics.procedures;

import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.world.entity.Entity;

public class DisplayEntityRotateRightProcedure {
      public static void execute(Entity entity) {
            if (entity != null) {
                  CustomcosmeticsModVariables.PlayerVariables _vars = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
                  // The value is neither wrapped nor clamped, so repeated presses keep lowering
                  // it.
                  _vars.DisplayEntityRotation -= 30.0;
                  _vars.markSyncDirty();
            }
      }
}
