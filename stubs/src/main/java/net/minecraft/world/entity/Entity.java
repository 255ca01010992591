// Stand-in for Minecraft's Entity (host stand-in, see README): id, UUID, position, rotations, pose, persistent data, synched data and data attachments.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.util.INBTSerializable;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public abstract class Entity {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
	private final Map<AttachmentType<?>, Object> attachments = new HashMap<>();
	private final CompoundTag persistentData = new CompoundTag();
	private final SynchedEntityData entityData = new SynchedEntityData();
	private Level level;
	private int id = ENTITY_COUNTER.incrementAndGet();
	protected UUID uuid = UUID.randomUUID();
	private double x, y, z;
	private float yRot, xRot;
	private Pose pose = Pose.STANDING;
	private boolean invisible;
	private boolean removed;
	public int tickCount;
	public float yRotO, xRotO;

	public Entity(Level level) {
		this.level = level;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public UUID getUUID() {
		return uuid;
	}

	public String getStringUUID() {
		return uuid.toString();
	}

	public abstract Component getName();

	public Level level() {
		return level;
	}

	public HolderLookup.Provider registryAccess() {
		return level.registryAccess();
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	/**
	 * Only stores the coordinates, unlike Minecraft, which also moves the bounding box and the
	 * cached block and chunk positions.
	 */
	public void setPos(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	public Pose getPose() {
		return pose;
	}

	public void setPose(Pose pose) {
		this.pose = pose;
	}

	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public boolean isAlive() {
		return !removed;
	}

	public void discard() {
		removed = true;
	}

	public CompoundTag getPersistentData() {
		return persistentData;
	}

	public SynchedEntityData getEntityData() {
		return entityData;
	}

	public void tick() {
		// Only counts the tick and keeps the last rotations; Minecraft's entity tick does much
		// more, such as fire and fluid updates.
		tickCount++;
		yRotO = yRot;
		xRotO = xRot;
	}

	/** The attachment of that type, created from its default the first time it is read. */
	@SuppressWarnings("unchecked")
	public <T> T getData(Supplier<AttachmentType<T>> type) {
		AttachmentType<T> attachmentType = type.get();
		return (T) attachments.computeIfAbsent(attachmentType, t -> attachmentType.createDefault());
	}

	/** The serializable attachments by registry id, as a player's save keeps them. */
	public CompoundTag saveAttachments() {
		CompoundTag tag = new CompoundTag();
		attachments.forEach((type, value) -> {
			if (type.isSerializable())
				tag.put(NeoForgeRegistries.ATTACHMENT_TYPES.getKey(type).toString(), ((INBTSerializable<?>) value).serializeNBT(registryAccess()));
		});
		return tag;
	}

	@SuppressWarnings("unchecked")
	public void loadAttachments(CompoundTag tag) {
		for (String key : tag.getAllKeys()) {
			AttachmentType<?> type = NeoForgeRegistries.ATTACHMENT_TYPES.get(ResourceLocation.parse(key));
			if (type == null)
				continue;
			INBTSerializable<CompoundTag> value = (INBTSerializable<CompoundTag>) type.createDefault();
			value.deserializeNBT(registryAccess(), tag.getCompound(key));
			attachments.put(type, value);
		}
	}
}
