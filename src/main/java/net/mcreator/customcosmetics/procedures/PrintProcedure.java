/*
 * Logs a fixed info message through the mod logger.
 */
package net.mcreator.customcosmetics.procedures;

import net.mcreator.customcosmetics.CustomcosmeticsMod;

public class PrintProcedure {
	public static void execute() {
		CustomcosmeticsMod.LOGGER.info("I am being rendered");
	}
}
