// Stand-in for NeoForge's FMLEnvironment (host stand-in, see README): the dev host is a client.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLEnvironment {
	public static final Dist dist = Dist.CLIENT;
}
