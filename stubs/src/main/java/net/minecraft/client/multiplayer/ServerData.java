// Stand-in for Minecraft's ServerData (host stand-in, see README).
package net.minecraft.client.multiplayer;

public class ServerData {
	public String ip;
}
