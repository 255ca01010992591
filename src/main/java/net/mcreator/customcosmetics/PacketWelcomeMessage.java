/*
 * An empty payload that, once received on the client, prints two welcome lines into the local
 * player's chat. Its codec writes no bytes and decodes to a fresh instance. register binds it as a
 * server-to-client play packet whose handler runs on the main thread.
 */
package net.mcreator.customcosmetics;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketWelcomeMessage implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<PacketWelcomeMessage> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("customcosmetics", "welcome_message")
    );

    /**
     * There are no fields, so the encoder writes nothing and the decoder reads nothing.
     */
    public static final StreamCodec<FriendlyByteBuf, PacketWelcomeMessage> STREAM_CODEC = StreamCodec.of(
            (buffer, packet) -> {},
            buffer -> new PacketWelcomeMessage()
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    // Register the packet
    public static void register(PayloadRegistrar registrar) {
        // playToClient registers the payload for server-to-client delivery only, during the play
        // phase.
        registrar.playToClient(
                TYPE,
                STREAM_CODEC,
                (packet, context) -> handle(packet, context)
        );
    }

    public static void handle(PacketWelcomeMessage packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (context.flow().isClientbound()) {
                handleClient();
            }
        });
    }

    private static void handleClient() {
        Minecraft mc = Minecraft.getInstance();
        // If there is no local player yet, the messages are dropped.
        if (mc.player != null) {
            // The § codes are Minecraft colour codes. false sends the text to chat rather than the
            // action bar.
            mc.player.displayClientMessage(Component.literal("§d[custom cosmetics] §c Welcome to Custom Cosmetics!"), false);
            mc.player.displayClientMessage(Component.literal("Open the gui with /cosmetics or your configured keybind"), false);
        }
    }
}
