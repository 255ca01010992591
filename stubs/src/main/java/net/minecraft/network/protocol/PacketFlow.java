// Stand-in for Minecraft's PacketFlow (host stand-in, see README).
package net.minecraft.network.protocol;

public enum PacketFlow {
	SERVERBOUND, CLIENTBOUND;

	public boolean isClientbound() {
		return this == CLIENTBOUND;
	}
}
