// Stand-in for Minecraft's ClientLevel (host stand-in, see README).
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
}
