// Stand-in for Minecraft's Tag (host stand-in, see README).
package net.minecraft.nbt;

public interface Tag {
}
