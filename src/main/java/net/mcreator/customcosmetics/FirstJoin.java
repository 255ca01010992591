package net.mcreator.customcosmetics;

import java.util.function.Supplier;

import net.mcreator.customcosmetics.network.CustomcosmeticsModVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

import org.jetbrains.annotations.Nullable;

/**
 * This class handles the "Welcome message" for new players.
 * It checks if a player has joined before using the 'firstJoin' variable in PlayerVariables.
 * If it's their first time, it sends a welcome packet to the client.
 */
@EventBusSubscriber
public class FirstJoin {

    /**
     * The player_variables attachment that the mod registers. It is serializable and saved with
     * the player, so firstJoin keeps its value across logins.
     */
    public static final Supplier<AttachmentType<CustomcosmeticsModVariables.PlayerVariables>> PLAYER_VARIABLES = CustomcosmeticsModVariables.PLAYER_VARIABLES;

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        execute(event, event.getEntity());
    }

    /**
     * Entry point for callers that have no event to pass.
     */
    public static void execute(Entity entity) {
        execute(null, entity);
    }

    private static void execute(@Nullable Event event, Entity entity) {
        if (entity == null) return;

        // getData creates a default PlayerVariables the first time it is read for an entity.
        CustomcosmeticsModVariables.PlayerVariables data = entity.getData(CustomcosmeticsModVariables.PLAYER_VARIABLES);

        // Check if this is the player's first time joining
        if (data.firstJoin) {
            // Only send to server-side players
            if (entity instanceof ServerPlayer serverPlayer) {
                // Send the welcome message packet to the client
                PacketDistributor.sendToPlayer(serverPlayer, new PacketWelcomeMessage());

                // Set that they are no longer a new player
                data.firstJoin = false;

                System.out.println("[Custom Cosmetics] Sent welcome message to new player: " + serverPlayer.getName().getString());
            }
        }
    }
}
