/*
 * Stand-in for Bukkit's StringUtil.
 */
package org.bukkit.util;

public final class StringUtil {
	private StringUtil() {
	}

	public static boolean startsWithIgnoreCase(final String string, final String prefix) {
		// A null argument throws NullPointerException here, whereas Bukkit checks first and throws
		// IllegalArgumentException.
		return string.regionMatches(true, 0, prefix, 0, prefix.length());
	}
}
