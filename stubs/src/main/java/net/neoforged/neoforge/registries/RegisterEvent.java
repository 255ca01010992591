// Stand-in for NeoForge's RegisterEvent (host stand-in, see README): posted on the mod bus while the mod loads.
package net.neoforged.neoforge.registries;

import net.neoforged.bus.api.Event;

public class RegisterEvent extends Event {
}
