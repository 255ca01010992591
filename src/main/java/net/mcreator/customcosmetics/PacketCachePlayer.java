/*
 * Network payload that carries one player's cosmetics data as a JSON string and, on the client,
 * writes it to the current player's cache file. STREAM_CODEC turns the payload to and from bytes.
 * handle defers the work to the game thread and ignores serverbound arrivals. handleClient checks
 * the text and, when the Hats key is absent, rebuilds it around the five cosmetic categories
 * before writing. Failures are only printed, and nothing is sent back.
 */
package net.mcreator.customcosmetics;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class PacketCachePlayer implements CustomPacketPayload {
    private final String playerData;

    public static final Type<PacketCachePlayer> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("customcosmetics", "player_cache")
    );
    /**
     * Both directions cap the string at 32767 characters, so larger player data cannot travel in
     * one packet.
     */
    public static final StreamCodec<FriendlyByteBuf, PacketCachePlayer> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> buf.writeUtf(packet.playerData, 32767),
            buf -> new PacketCachePlayer(buf.readUtf(32767))
    );

    public PacketCachePlayer(String playerData) {
        this.playerData = playerData;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PacketCachePlayer packet, IPayloadContext context) {
        // enqueueWork runs the file writing on the main thread instead of the network thread.
        context.enqueueWork(() -> {
            if (context.flow().isClientbound()) {
                handleClient(packet.playerData);
            }
            // No server-side handling for this packet
        });
    }

    /**
     * Blank text or exactly {} is written as the five empty categories. Anything else must parse
     * as a JSON object; otherwise the exception is caught and printed, and the cache file is left
     * untouched.
     */
    private static void handleClient(String playerData) {
        try {
            System.out.println("[CLIENT DEBUG] Received player data: " + playerData);

            Path cacheFile = CosmeticsManager.getCurrentPlayerCacheFile();
            System.out.println("[CLIENT DEBUG] Cache file path: " + cacheFile.toAbsolutePath());

            Files.createDirectories(cacheFile.getParent());

            // Prüfe ob die empfangenen Daten gültig sind, bevor sie gespeichert werden
            if (!playerData.trim().isEmpty() && !playerData.equals("{}")) {
                // Validiere die JSON-Struktur
                JsonObject receivedData = JsonParser.parseString(playerData).getAsJsonObject();

                // Stelle sicher, dass die korrekte Struktur vorhanden ist
                if (!receivedData.has("Hats")) {
                    System.out.println("[CLIENT DEBUG] Fixing structure of received data");
                    receivedData = fixPlayerDataStructure(receivedData);
                }

                // Written compactly via toString, replacing any existing cache file.
                Files.writeString(cacheFile, receivedData.toString());
            } else {
                System.out.println("[CLIENT WARN] Received empty player data, using default structure");
                // Erstelle Standard-Struktur
                JsonObject defaultStructure = new JsonObject();
                defaultStructure.add("Hats", new JsonObject());
                defaultStructure.add("Backpacks", new JsonObject());
                defaultStructure.add("Belts", new JsonObject());
                defaultStructure.add("Capes", new JsonObject());
                defaultStructure.add("Elytras", new JsonObject());

                Files.writeString(cacheFile, defaultStructure.toString());
            }

            System.out.println("[CLIENT DEBUG] Player cache file written successfully");

        } catch (Exception e) {
            System.err.println("[CLIENT ERROR] Error caching player data: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the five known categories, in a fixed order, and drops every other key. For
     * example, {"Capes":{"x":1},"Extra":{}} becomes empty Hats, Backpacks and Belts, Capes with x,
     * and empty Elytras. A present category is copied as is, even if it isn't an object.
     */
    private static JsonObject fixPlayerDataStructure(JsonObject data) {
        // Diese Methode stellt sicher, dass die JSON-Struktur korrekt ist
        JsonObject fixed = new JsonObject();
        String[] categories = {"Hats", "Backpacks", "Belts", "Capes", "Elytras"};

        for (String category : categories) {
            if (data.has(category)) {
                fixed.add(category, data.get(category));
            } else {
                fixed.add(category, new JsonObject());
            }
        }

        return fixed;
    }
}
