/*
 * Stand-in for Bukkit's CommandExecutor. Returning false makes the host show the command's usage.
 */
package org.bukkit.command;

public interface CommandExecutor {
	boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
