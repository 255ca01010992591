package net.mcreator.customcosmetics;

import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "customcosmetics")
public class CosmeticTrackingHandler {

    /**
     * Runs when an observer starts tracking the target. Without this send, a client that sees
     * another player later would hold none of that player's cosmetic data.
     */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        // Ensure both the target and the observer are valid Server Players
        if (event.getTarget() instanceof ServerPlayer targetPlayer && event.getEntity() instanceof ServerPlayer observer) {

            // 1. Get the FULL data from the target player
            CustomcosmeticsModVariables.PlayerVariables data = targetPlayer.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);

            // 2. Send the data to the observer
            PacketDistributor.sendToPlayer(observer, new CustomcosmeticsModVariables.PlayerVariablesSyncMessage(data, targetPlayer.getId()));
        }
    }
}
