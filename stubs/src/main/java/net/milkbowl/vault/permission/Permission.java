/*
 * Stand-in for Vault's Permission service: groups and permission nodes, provided by a permissions plugin.
 * A null world means every world.
 */
package net.milkbowl.vault.permission;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Permission {
	boolean has(CommandSender sender, String permission);

	boolean playerHas(String world, OfflinePlayer player, String permission);

	/** The player's primary group, or null. */
	String getPrimaryGroup(String world, OfflinePlayer player);
}
