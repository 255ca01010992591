// Stand-in for Minecraft's ServerLevel (host stand-in, see README).
package net.minecraft.server.level;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
}
