/*
 * Stand-in for the MysqlEconomyBank plugin: bank accounts kept in memory instead of a MySQL database.
 */
package net.craftersland.money;

import java.util.Map;
import java.util.UUID;

import net.craftersland.money.database.AccountDatabaseInterface;

import org.bukkit.plugin.Plugin;

public class Money implements Plugin {
	private final AccountDatabaseInterface accounts;

	public Money(final Map<UUID, Double> balances) {
		this.accounts = new AccountDatabaseInterface() {
			@Override
			public Double getBalance(final UUID player) {
				return balances.get(player);
			}

			@Override
			public Boolean setBalance(final UUID player, final Double balance) {
				return balances.computeIfPresent(player, (id, old) -> balance) != null;
			}
		};
	}

	@Override
	public String getName() {
		return "MysqlEconomyBank";
	}

	public AccountDatabaseInterface getMoneyDatabaseInterface() {
		return this.accounts;
	}
}
