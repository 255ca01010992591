// Stand-in for Brigadier's CommandSyntaxException (host stand-in, see README).
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
	public CommandSyntaxException(String message) {
		super(message);
	}
}
