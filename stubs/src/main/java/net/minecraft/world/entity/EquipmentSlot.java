// Stand-in for Minecraft's EquipmentSlot (host stand-in, see README).
package net.minecraft.world.entity;

public enum EquipmentSlot {
	CHEST
}
