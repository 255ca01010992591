/*
 * Registers the mod's custom network payloads with NeoForge when payload handlers are collected.
 * Each registration binds a payload type to its stream codec and handler. Four types go from
 * server to client: cosmetics data, player cache, welcome message and player variables sync. Three
 * go from client to server: the two selector buttons and the open-cosmetics key.
 */
package net.mcreator.customcosmetics;

import net.mcreator.customcosmetics.network.CosmeticsSelectorButtonMessage;
import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.mcreator.customcosmetics.network.OpenCosmeticsMessage;
import net.mcreator.customcosmetics.network.TrimSelectorButtonMessage;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * Bus.MOD is needed because RegisterPayloadHandlersEvent is posted on the mod event bus rather
 * than the game bus.
 */
@EventBusSubscriber(modid = "customcosmetics", bus = EventBusSubscriber.Bus.MOD)
public class CosmeticsPacketRegistry {

    @SubscribeEvent
    public static void register(final RegisterPayloadHandlersEvent event) {
        // NeoForge compares this version string between client and server when it negotiates these
        // payloads, so both sides must register the same value.
        final PayloadRegistrar registrar = event.registrar("1.0");

        // Register the cosmetics packet (Server -> Client)
        registrar.playToClient(
                PacketManager.TYPE,
                PacketManager.STREAM_CODEC,
                (payload, context) -> PacketManager.handle(payload, context)
        );

        // Register the player data packet (Server -> Client)
        registrar.playToClient(
                PacketCachePlayer.TYPE,
                PacketCachePlayer.STREAM_CODEC,
                (payload, context) -> PacketCachePlayer.handle(payload, context)
        );

        // Register the Welcome Message packet (Server -> Client)
        registrar.playToClient(
                PacketWelcomeMessage.TYPE,
                PacketWelcomeMessage.STREAM_CODEC,
                (payload, context) -> PacketWelcomeMessage.handle(payload, context)
        );

        // Register the player variables sync packet (Server -> Client)
        registrar.playToClient(
                CustomcosmeticsModVariables.PlayerVariablesSyncMessage.TYPE,
                CustomcosmeticsModVariables.PlayerVariablesSyncMessage.STREAM_CODEC,
                CustomcosmeticsModVariables.PlayerVariablesSyncMessage::handleData
        );

        // Register the selector buttons and the open-cosmetics key (Client -> Server)
        registrar.playToServer(CosmeticsSelectorButtonMessage.TYPE, CosmeticsSelectorButtonMessage.STREAM_CODEC, CosmeticsSelectorButtonMessage::handleData);
        registrar.playToServer(TrimSelectorButtonMessage.TYPE, TrimSelectorButtonMessage.STREAM_CODEC, TrimSelectorButtonMessage::handleData);
        registrar.playToServer(OpenCosmeticsMessage.TYPE, OpenCosmeticsMessage.STREAM_CODEC, OpenCosmeticsMessage::handleData);
    }
}
