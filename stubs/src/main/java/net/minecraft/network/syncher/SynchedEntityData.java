// Stand-in for Minecraft's SynchedEntityData (host stand-in, see README): values by accessor id.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public class SynchedEntityData {
	private final Map<Integer, Object> values = new HashMap<>();

	public <T> void set(EntityDataAccessor<T> accessor, T value) {
		values.put(accessor.id(), value);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(EntityDataAccessor<T> accessor) {
		return (T) values.getOrDefault(accessor.id(), accessor.defaultValue());
	}
}
