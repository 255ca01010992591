/*
 * When the server starts, logs that cosmetics setup is starting and makes CosmeticsManager ensure
 * the server cosmetics file exists, before any player logs in.
 */
package net.mcreator.customcosmetics;

import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

@EventBusSubscriber
public class ServerInitializer {

    @SubscribeEvent
    public static void onServerStarting(ServerStartingEvent event) {
        System.out.println("[SERVER] Server starting, initializing cosmetics...");
        CosmeticsManager.ensureServerCosmeticsFileExists();
    }
}
