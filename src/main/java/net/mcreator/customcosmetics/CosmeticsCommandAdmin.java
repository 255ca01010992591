/*
 * Registers the /cosmetics command tree on the server and routes each branch to the procedures
 * that open the selector, give, remove or purge cosmetics, and inject config data. The bare
 * command is open to any source, while the player and server branches are limited to permission
 * level 4. After a successful give, after any remove that does not throw, and after a successful
 * purge, cosmetic data is resent. Give and remove resend it to the one target player, while purge
 * and sendPackets resend it to everyone online. Feedback goes back through sendFeedback and
 * sendError, which wrap the command source's success and failure messages.
 */
package net.mcreator.customcosmetics;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.mcreator.customcosmetics.procedures.OpenCosmeticsSelectorProcedure;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Annotated so the static registerCommand method is picked up when RegisterCommandsEvent is
 * posted; no instance of the class is ever created.
 */
@EventBusSubscriber(modid = "customcosmetics")
public class CosmeticsCommandAdmin {

    @SubscribeEvent
    public static void registerCommand(RegisterCommandsEvent event) {
        // Brigadier runs the executes attached to the node where the input ends. For example,
        // '/cosmetics player give Steve hat' runs the give handler with an empty trim string,
        // while '/cosmetics player give Steve hat gold' takes the nested trims branch and passes
        // 'gold'.
        event.getDispatcher().register(
                Commands.literal("cosmetics")
                        // Bare "/cosmetics" opens the selector for the player who typed it.
                        .executes(arguments -> {
                            Entity entity = arguments.getSource().getEntity();
                            // A source with no entity, such as the server console, gets no
                            // selector, yet the command still reports 1.
                            if (entity != null)
                                OpenCosmeticsSelectorProcedure.execute(entity.level(), entity.getX(), entity.getY(), entity.getZ(), entity);
                            return 1;
                        })
                        // --- PLAYER COMMANDS ---
                        // Requires permission level 4
                        .then(Commands.literal("player")
                                .requires(source -> source.hasPermission(4))
                                .then(Commands.literal("give")
                                        .then(Commands.argument("player", EntityArgument.player())
                                                .then(Commands.argument("cosmetic", StringArgumentType.string())
                                                        .executes(arguments -> executeGiveCommand(arguments, ""))
                                                        .then(Commands.argument("trims", StringArgumentType.string()).executes(arguments -> {
                                                            // StringArgumentType.string() reads one word or a
                                                            // quoted phrase, so a trims value containing spaces
                                                            // has to be typed in double quotes.
                                                            String trimNames = StringArgumentType.getString(arguments, "trims");
                                                            return executeGiveCommand(arguments, trimNames);
                                                        }))))
                                )
                                .then(Commands.literal("remove")
                                        .then(Commands.argument("player", EntityArgument.player())
                                                .then(Commands.argument("cosmetic", StringArgumentType.string())
                                                        .executes(arguments -> executeRemoveCommand(arguments, ""))
                                                        .then(Commands.argument("trims", StringArgumentType.string()).executes(arguments -> {
                                                            String trimNames = StringArgumentType.getString(arguments, "trims");
                                                            return executeRemoveCommand(arguments, trimNames);
                                                        }))))
                                )
                        )
                        // --- SERVERS COMMANDS ---
                        // Requires permission level 4
                        .then(Commands.literal("server")
                                .requires(source -> source.hasPermission(4))
                                .then(Commands.literal("inject")
                                        .then(Commands.literal("all").executes(arguments -> {
                                            // The boolean overload is the inject-everything case;
                                            // the mod and resourcepack branches below each pass a
                                            // single name instead.
                                            InjectConfigData.execute(arguments.getSource(), true);
                                            return 1;
                                        }))
                                        .then(Commands.literal("mod")
                                                .then(Commands.argument("modname", StringArgumentType.string()).executes(arguments -> {
                                                    String modName = StringArgumentType.getString(arguments, "modname");
                                                    InjectConfigData.execute(arguments.getSource(), modName);
                                                    return 1;
                                                })))
                                        .then(Commands.literal("resourcepack")
                                                .then(Commands.argument("packname", StringArgumentType.string()).executes(arguments -> {
                                                    String packName = StringArgumentType.getString(arguments, "packname");
                                                    // Both the mod and the resourcepack branch hand
                                                    // their name to the same String overload, so which
                                                    // branch was typed is not passed on.
                                                    InjectConfigData.execute(arguments.getSource(), packName);
                                                    return 1;
                                                })))
                                )
                                .then(Commands.literal("purge")
                                        .then(Commands.argument("cosmetic", StringArgumentType.string())
                                                .executes(arguments -> {
                                                    String cosmeticName = StringArgumentType.getString(arguments, "cosmetic");
                                                    // Passing an empty trim string is the whole-cosmetic
                                                    // purge, as the success message reports removal from
                                                    // all players; the trims branch below passes the
                                                    // typed names instead.
                                                    boolean success = ServerPurgeCosmetic.execute(cosmeticName, "");

                                                    if (success) {
                                                        // Data is resent only after a successful purge, so
                                                        // online clients get the updated data; a failed
                                                        // lookup sends no packets.
                                                        sendPacketsToAllPlayers();
                                                        sendFeedback(arguments.getSource(), Component.literal("§d[custom cosmetics] §fSuccessfully purged cosmetic '" + cosmeticName + "' from all players"));
                                                    } else {
                                                        sendError(arguments.getSource(), Component.literal("§d[custom cosmetics] §cFailed to find the '" + cosmeticName + "' Cosmetic"));
                                                    }

                                                    // Returning 0 tells Brigadier callers, such as
                                                    // command blocks, that the command failed.
                                                    return success ? 1 : 0;
                                                })
                                                .then(Commands.argument("trims", StringArgumentType.string())
                                                        .executes(arguments -> {
                                                            String cosmeticName = StringArgumentType.getString(arguments, "cosmetic");
                                                            String trimNames = StringArgumentType.getString(arguments, "trims");
                                                            boolean success = ServerPurgeCosmetic.execute(cosmeticName, trimNames);

                                                            if (success) {
                                                                sendPacketsToAllPlayers();
                                                                sendFeedback(arguments.getSource(), Component.literal("§d[custom cosmetics] §fSuccessfully purged trims '" + trimNames + "' from cosmetic '" + cosmeticName + "'"));
                                                            } else {
                                                                sendError(arguments.getSource(), Component.literal("§d[custom cosmetics] §cFailed to find trims '" + trimNames + "' in cosmetic '" + cosmeticName + "'"));
                                                            }

                                                            return success ? 1 : 0;
                                                        })))
                                )
                                .then(Commands.literal("sendPackets").executes(arguments -> {
                                    sendPacketsToAllPlayers();
                                    sendFeedback(arguments.getSource(), Component.literal("§d[custom cosmetics] §fSent cosmetic data to all online players"));
                                    return 1;
                                }))
                        )
        );
    }

    /**
     * Shared by both give branches; trimNames is empty when no trims argument was typed. Any
     * exception is turned into a red error line and result 0, including the CommandSyntaxException
     * that EntityArgument.getPlayer throws when the selector matches no player.
     */
    private static int executeGiveCommand(CommandContext<CommandSourceStack> arguments, String trimNames) {
        try {
            ServerPlayer player = EntityArgument.getPlayer(arguments, "player");
            String cosmeticName = StringArgumentType.getString(arguments, "cosmetic");

            boolean success = GivePlayerCosmetic.execute(arguments.getSource(), player, cosmeticName, trimNames);

            if (success) {
                // Only the receiving player is sent fresh data, and only when GivePlayerCosmetic
                // reports success; on failure this method sends no message of its own.
                sendPacketsToTargetPlayer(player);
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            sendError(arguments.getSource(), Component.literal("§d[custom cosmetics] §cError executing command: " + e.getMessage()));
            return 0;
        }
    }

    private static int executeRemoveCommand(CommandContext<CommandSourceStack> arguments, String trimNames) {
        try {
            ServerPlayer player = EntityArgument.getPlayer(arguments, "player");

            // RemovePlayerCosmetic takes the whole context and reads its own arguments. Its
            // outcome is not checked, so the player is resent data and 1 is returned whenever it
            // does not throw.
            RemovePlayerCosmetic.execute(arguments);
            sendPacketsToTargetPlayer(player);
            return 1;
        } catch (Exception e) {
            sendError(arguments.getSource(), Component.literal("§d[custom cosmetics] §cError executing command: " + e.getMessage()));
            return 0;
        }
    }

    private static void sendFeedback(CommandSourceStack source, Component message) {
        // Passing true as the second argument also broadcasts the success line to other operators
        // and to the server log.
        source.sendSuccess(() -> message, true);
    }

    private static void sendError(CommandSourceStack source, Component message) {
        source.sendFailure(message);
    }

    private static void sendPacketsToAllPlayers() {
        var server = ServerLifecycleHooks.getCurrentServer();
        // Walks every player in the server's current player list; each one is filtered again by
        // sendPacketsToTargetPlayer.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            sendPacketsToTargetPlayer(player);
        }
    }

    private static void sendPacketsToTargetPlayer(ServerPlayer player) {
        // Dead or disconnected players are skipped, so a player on the death screen or in the
        // middle of logging out receives nothing from this call.
        if (player != null && player.isAlive() && !player.hasDisconnected()) {
            PacketLoginHandler.sendCosmeticDataToPlayer(player);
            System.out.println("Sent cosmetic data to player: " + player.getName().getString());
        }
    }
}
