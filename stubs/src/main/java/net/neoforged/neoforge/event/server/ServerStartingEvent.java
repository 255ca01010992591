// Stand-in for NeoForge's ServerStartingEvent (host stand-in, see README).
package net.neoforged.neoforge.event.server;

import net.neoforged.bus.api.Event;

public class ServerStartingEvent extends Event {
}
