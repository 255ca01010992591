// Stand-in for Minecraft's LivingEntity (host stand-in, see README): body and head rotations, walk animation and equipment.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	public final WalkAnimationState walkAnimation = new WalkAnimationState();
	public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
	public int swingTime;

	public LivingEntity(Level level) {
		super(level);
	}

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		equipment.put(slot, stack);
	}

	public void setYHeadRot(float rot) {
		yHeadRot = rot;
	}

	public void setYBodyRot(float rot) {
		yBodyRot = rot;
	}

	public boolean isCrouching() {
		return getPose() == Pose.CROUCHING;
	}

	@Override
	public void tick() {
		super.tick();
		yBodyRotO = yBodyRot;
		yHeadRotO = yHeadRot;
		// Walk speed always eases toward zero here; Minecraft sets it from how far the entity
		// moved.
		walkAnimation.update(0.0F);
	}
}
