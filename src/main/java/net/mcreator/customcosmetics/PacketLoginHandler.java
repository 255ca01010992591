/*
 * On a server-side player login, runs CosmeticsManager, GenerateFilesClient and UpdatePlayerFiles
 * in that order, then sends that client two payloads: the server-wide cosmetics JSON and the
 * player's own cosmetics JSON. Each file is read from disk, and a missing or unreadable file is
 * sent as "{}". An empty playerModel variable is then given the value "humanoid".
 */
package net.mcreator.customcosmetics;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber
public class PacketLoginHandler {

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        // The pattern match limits all file work and packet sends to server-side players, since
        // PacketDistributor.sendToPlayer needs a ServerPlayer.
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            // The server file step runs before sendCosmeticDataToPlayer, so that method reads the
            // file only after this call has returned.
            CosmeticsManager.ensureServerCosmeticsFileExists();
            GenerateFilesClient.execute(serverPlayer);
            UpdatePlayerFiles.execute(serverPlayer);

            // Send both cosmetics data AND player data to the client
            sendCosmeticDataToPlayer(serverPlayer);

            // An empty model name is replaced by "humanoid", and markSyncDirty flags the changed
            // variables for syncing.
            if (serverPlayer.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES).playerModel.isEmpty()) {
                CustomcosmeticsModVariables.PlayerVariables _vars = serverPlayer.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);
                _vars.playerModel = "humanoid";
                _vars.markSyncDirty();
            }
        }
    }

    public static void sendCosmeticDataToPlayer(ServerPlayer serverPlayer) {
        // Dashes are stripped so the name matches the player file that RemovePlayerCosmetic edits.
        // For example, "0a1b-2c3d" becomes "0a1b2c3d.json".
        String playerUUID = serverPlayer.getStringUUID().replace("-", "");

        // Use CosmeticsManager to get the correct paths
        Path serverFile = CosmeticsManager.getServerCosmeticsFile();
        Path playerFile = CosmeticsManager.getWorldCosmeticsDir()
                .resolve("playerdata").resolve(playerUUID + ".json");

        // "{}" is an empty JSON object, so the client receives an object even when a file is
        // absent.
        String serverJsonData = "{}";
        String playerJsonData = "{}";

        try {
            if (Files.exists(serverFile)) {
                serverJsonData = Files.readString(serverFile);
            }
        } catch (IOException e) {
            // fallback empty
        }

        // A separate try block keeps a failed server read from skipping the player read, and the
        // reverse.
        try {
            if (Files.exists(playerFile)) {
                playerJsonData = Files.readString(playerFile);
            }
        } catch (IOException e) {
            // fallback empty
        }

        // Server data goes out as PacketManager first, then player data as PacketCachePlayer.
        PacketDistributor.sendToPlayer(serverPlayer,
                new PacketManager(serverJsonData)
        );

        PacketDistributor.sendToPlayer(serverPlayer,
                new PacketCachePlayer(playerJsonData)
        );
    }
}
