/*
 * Declares an empty interface: implementing it adds no methods or behaviour.
 */
package net.mcreator.customcosmetics;

public interface KleidersIgnoreCancel {
}
