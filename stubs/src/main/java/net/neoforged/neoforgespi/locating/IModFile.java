// Stand-in for NeoForge's IModFile (host stand-in, see README).
package net.neoforged.neoforgespi.locating;

import java.nio.file.Path;

public interface IModFile {
	Path getFilePath();
}
