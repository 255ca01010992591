// Stand-in for NeoForge's ClientTickEvent (host stand-in, see README).
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
	public static class Post extends ClientTickEvent {
	}
}
