// Stand-in for NeoForge's ModList (host stand-in, see README): the loaded mods, each with its file.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.neoforged.neoforgespi.language.IModFileInfo;
import net.neoforged.neoforgespi.language.IModInfo;

public class ModList {
	private static final ModList INSTANCE = new ModList();
	private final List<IModInfo> mods = new ArrayList<>();

	private record ModInfo(String getModId, String getDisplayName, String getVersion, Path file) implements IModInfo {
		@Override
		public IModFileInfo getOwningFile() {
			return () -> this::file;
		}
	}

	public static ModList get() {
		return INSTANCE;
	}

	/**
	 * NeoForge's list has no such method; here a mod added again under its id replaces the earlier
	 * one.
	 */
	public void addMod(String modId, String displayName, String version, Path file) {
		mods.removeIf(mod -> mod.getModId().equals(modId));
		mods.add(new ModInfo(modId, displayName, version, file));
	}

	public List<IModInfo> getMods() {
		return mods;
	}

	public Optional<ModContainer> getModContainerById(String modId) {
		return mods.stream().filter(mod -> mod.getModId().equals(modId)).findFirst().map(ModContainer::new);
	}
}
