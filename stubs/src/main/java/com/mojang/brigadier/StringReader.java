// Stand-in for Brigadier's StringReader (host stand-in, see README).
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) {
		this.string = string;
	}

	public boolean canRead() {
		return cursor < string.length();
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public char peek() {
		return string.charAt(cursor);
	}

	public void skipWhitespace() {
		while (canRead() && Character.isWhitespace(string.charAt(cursor)))
			cursor++;
	}

	/** A word of letters, digits and _ - . + */
	public String readUnquotedString() {
		int start = cursor;
		while (canRead() && String.valueOf(peek()).matches("[0-9A-Za-z_.+-]"))
			cursor++;
		return string.substring(start, cursor);
	}

	/** A word, or a string in double quotes with backslash escapes. */
	public String readString() throws CommandSyntaxException {
		// Brigadier also takes single quotes and escapes only a backslash or quote; here only
		// double quotes, and any character escaped.
		if (!canRead() || string.charAt(cursor) != '"')
			return readUnquotedString();
		StringBuilder result = new StringBuilder();
		cursor++;
		while (canRead()) {
			char c = string.charAt(cursor++);
			if (c == '\\' && canRead()) {
				result.append(string.charAt(cursor++));
			} else if (c == '"') {
				return result.toString();
			} else {
				result.append(c);
			}
		}
		throw new CommandSyntaxException("Unclosed quoted string");
	}
}
