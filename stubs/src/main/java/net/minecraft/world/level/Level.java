// Stand-in for Minecraft's Level (host stand-in, see README): the entities of one side, by id.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.entity.Entity;

public abstract class Level implements LevelAccessor {
	private static final HolderLookup.Provider REGISTRY_ACCESS = new HolderLookup.Provider() {
	};
	private final Map<Integer, Entity> entities = new LinkedHashMap<>();

	public HolderLookup.Provider registryAccess() {
		return REGISTRY_ACCESS;
	}

	public Entity getEntity(int id) {
		return entities.get(id);
	}

	public void addEntity(Entity entity) {
		entities.put(entity.getId(), entity);
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity.getId());
	}
}
