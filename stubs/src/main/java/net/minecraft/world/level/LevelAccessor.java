// Stand-in for Minecraft's LevelAccessor (host stand-in, see README).
package net.minecraft.world.level;

public interface LevelAccessor {
}
