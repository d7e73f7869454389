/*
 * Stand-in for an economy plugin that provides Vault's Economy: balances by player name, kept in memory.
 */
package standin;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.OfflinePlayer;

/**
 * Balances live only in memory, keyed by lower-cased name, so they are lost when the run ends.
 */
public class StandInEconomy implements Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	@Override
	public double getBalance(final OfflinePlayer player) {
		return this.balances.getOrDefault(player.getName().toLowerCase(), 0.0);
	}

	@Override
	public boolean withdrawPlayer(final OfflinePlayer player, final double amount) {
		double balance = this.getBalance(player);
		if (amount > balance) {
			return false;
		}
		this.balances.put(player.getName().toLowerCase(), balance - amount);
		return true;
	}

	@Override
	public boolean depositPlayer(final OfflinePlayer player, final double amount) {
		this.balances.merge(player.getName().toLowerCase(), amount, Double::sum);
		return true;
	}
}
