/*
 * Stand-in for Vault's Economy service: player balances, provided by an economy plugin.
 */
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

public interface Economy {
	double getBalance(OfflinePlayer player);

	/** Takes the amount; false, and nothing taken, when the balance doesn't hold it. */
	boolean withdrawPlayer(OfflinePlayer player, double amount);

	/** Adds the amount, opening an account for a player that has none. */
	boolean depositPlayer(OfflinePlayer player, double amount);
}
