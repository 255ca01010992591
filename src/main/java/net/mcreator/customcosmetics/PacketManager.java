/*
 * Carries the server cosmetics JSON as one string, and on the client writes it to the local cache
 * file. The codec writes and reads that single string. handle defers to the main thread and
 * ignores serverbound traffic. handleClient creates the cache directory if needed, replaces the
 * file's contents, and logs the result or any IO error.
 */
package net.mcreator.customcosmetics;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class PacketManager implements CustomPacketPayload {

    private final String jsonData;

    /**
     * The id customcosmetics:cosmetic is what identifies this payload type on the wire.
     */
    public static final CustomPacketPayload.Type<PacketManager> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("customcosmetics", "cosmetic")
    );

    /**
     * writeUtf with no limit argument uses FriendlyByteBuf's default maximum string length, so the
     * whole JSON must fit within it.
     */
    public static final StreamCodec<FriendlyByteBuf, PacketManager> STREAM_CODEC = StreamCodec.of(
            (buffer, packet) -> buffer.writeUtf(packet.jsonData),
            buffer -> new PacketManager(buffer.readUtf())
    );

    public PacketManager(String jsonData) {
        this.jsonData = jsonData;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PacketManager packet, IPayloadContext context) {
        // enqueueWork moves the file write off the network thread, and the flow check means the
        // cache is written only for packets going to the client.
        context.enqueueWork(() -> {
            if (context.flow().isClientbound()) {
                handleClient(packet.jsonData);
            }
        });
    }

    private static void handleClient(String jsonData) {
        try {
            System.out.println("[CLIENT] Received cosmetics data, length: " + jsonData.length());
            // Only the first 100 characters are logged, followed by "...", so large files don't
            // flood the console.
            System.out.println("[CLIENT] Data: " + (jsonData.length() > 100 ? jsonData.substring(0, 100) + "..." : jsonData));

            Path cacheFile = CosmeticsManager.getCurrentCacheFile().normalize();
            System.out.println("[CLIENT] Cache file path: " + cacheFile.toAbsolutePath());

            // createDirectories does nothing when the folder already exists. writeString creates
            // the file or truncates it, so each packet fully replaces the previous cache.
            Files.createDirectories(cacheFile.getParent());
            Files.writeString(cacheFile, jsonData);

            System.out.println("[CLIENT] Cosmetics data cached successfully to: " + cacheFile);

        } catch (IOException e) {
            System.err.println("[CLIENT ERROR] Error caching cosmetics data: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
