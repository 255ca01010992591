// Stand-in for Brigadier's CommandNode (host stand-in, see README).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** A literal node when argumentType is null, otherwise an argument node. */
public class CommandNode<S> {
	public final String name;
	public final ArgumentType<?> argumentType;
	public final Predicate<S> requirement;
	public final Command<S> command;
	public final List<CommandNode<S>> children = new ArrayList<>();

	public CommandNode(String name, ArgumentType<?> argumentType, Predicate<S> requirement, Command<S> command) {
		this.name = name;
		this.argumentType = argumentType;
		this.requirement = requirement;
		this.command = command;
	}
}
