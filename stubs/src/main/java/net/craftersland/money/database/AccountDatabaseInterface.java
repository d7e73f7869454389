/*
 * Stand-in for MysqlEconomyBank's account database: bank balances by player id.
 */
package net.craftersland.money.database;

import java.util.UUID;

public interface AccountDatabaseInterface {
	/** The bank balance, or null when the player has no account. */
	Double getBalance(UUID player);

	/** Sets the balance of an existing account; false when there is none. */
	Boolean setBalance(UUID player, Double balance);
}
