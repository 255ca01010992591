// Stand-in for Minecraft's HolderLookup (host stand-in, see README).
package net.minecraft.core;

public interface HolderLookup {
	interface Provider {
	}
}
