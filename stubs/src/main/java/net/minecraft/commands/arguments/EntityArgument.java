// Stand-in for Minecraft's EntityArgument (host stand-in, see README): a player given by name.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class EntityArgument implements ArgumentType<String> {
	public static EntityArgument player() {
		return new EntityArgument();
	}

	@Override
	public String parse(StringReader reader) {
		// Only a bare name is read here, while Minecraft's parser also takes selectors such as @p
		// and @a, and UUIDs.
		return reader.readUnquotedString();
	}

	public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		ServerPlayer player = context.getSource().getServer().getPlayerList().getPlayerByName(context.getArgument(name, String.class));
		if (player == null)
			throw new CommandSyntaxException("No player was found");
		return player;
	}

	public static Entity getEntity(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
		return getPlayer(context, name);
	}
}
