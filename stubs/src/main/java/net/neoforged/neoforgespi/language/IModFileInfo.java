// Stand-in for NeoForge's IModFileInfo (host stand-in, see README).
package net.neoforged.neoforgespi.language;

import net.neoforged.neoforgespi.locating.IModFile;

public interface IModFileInfo {
	IModFile getFile();
}
