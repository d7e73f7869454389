/*
 * Stand-in for Bukkit's CommandSender: whoever runs a command, a player or the console.
 */
package org.bukkit.command;

public interface CommandSender {
	void sendMessage(String message);

	default void sendMessage(final String[] messages) {
		for (String message : messages) {
			this.sendMessage(message);
		}
	}
}
