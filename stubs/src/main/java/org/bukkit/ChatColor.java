/*
 * Stand-in for Bukkit's ChatColor: the colours that the plugin names, as the section-sign codes of chat.
 */
package org.bukkit;

public enum ChatColor {
	DARK_PURPLE('5'), GOLD('6'), RED('c'), WHITE('f');

	public static final char COLOR_CHAR = '\u00A7';

	private final String code;

	ChatColor(final char code) {
		this.code = "" + COLOR_CHAR + code;
	}

	/** Turns each altColorChar that stands before a colour or format code into the chat code, e.g. "&6Hi". */
	public static String translateAlternateColorCodes(final char altColorChar, final String text) {
		return text.replaceAll("\\Q" + altColorChar + "\\E([0-9a-fk-orA-FK-OR])", COLOR_CHAR + "$1");
	}

	@Override
	public String toString() {
		return this.code;
	}
}
