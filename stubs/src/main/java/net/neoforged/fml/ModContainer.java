// Stand-in for NeoForge's ModContainer (host stand-in, see README).
package net.neoforged.fml;

import net.neoforged.neoforgespi.language.IModInfo;

public record ModContainer(IModInfo getModInfo) {
}
