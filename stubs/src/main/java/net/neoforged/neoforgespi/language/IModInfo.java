// Stand-in for NeoForge's IModInfo (host stand-in, see README).
package net.neoforged.neoforgespi.language;

public interface IModInfo {
	String getModId();

	String getDisplayName();

	String getVersion();

	IModFileInfo getOwningFile();
}
