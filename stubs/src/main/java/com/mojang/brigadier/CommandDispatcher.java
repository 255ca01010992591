// Stand-in for Brigadier's CommandDispatcher (host stand-in, see README).
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null);

	public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
		CommandNode<S> node = command.build();
		// Brigadier merges a repeated literal into its node; this adds another.
		root.children.add(node);
		return node;
	}

	/** Parses the line against the tree (first matching child wins), checks requires and runs the command reached. */
	public int execute(String input, S source) throws CommandSyntaxException {
		Map<String, Object> arguments = new HashMap<>();
		StringReader reader = new StringReader(input);
		CommandNode<S> node = find(root, reader, source, arguments);
		if (node == null || node.command == null)
			throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		return node.command.run(new CommandContext<>(source, arguments));
	}

	private CommandNode<S> find(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments) {
		reader.skipWhitespace();
		if (!reader.canRead())
			return node;
		int start = reader.getCursor();
		// The first child in registration order whose subtree consumes all input wins; Brigadier
		// prefers a matching literal over arguments and ranks several parses.
		for (CommandNode<S> child : node.children) {
			reader.setCursor(start);
			if (!child.requirement.test(source))
				continue;
			Object value;
			try {
				value = child.argumentType == null ? reader.readUnquotedString() : child.argumentType.parse(reader);
			} catch (CommandSyntaxException e) {
				continue;
			}
			if (reader.canRead() && !Character.isWhitespace(reader.peek()))
				continue;
			if (child.argumentType == null && !child.name.equals(value))
				continue;
			Map<String, Object> branch = new HashMap<>(arguments);
			if (child.argumentType != null)
				branch.put(child.name, value);
			CommandNode<S> found = find(child, reader, source, branch);
			if (found != null) {
				arguments.putAll(branch);
				return found;
			}
		}
		return null;
	}
}
