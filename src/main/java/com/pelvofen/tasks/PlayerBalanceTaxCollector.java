package com.pelvofen.tasks;

import com.pelvofen.TaxesPlugin;
import com.pelvofen.tax.Tax;
import com.pelvofen.tax.TaxBracket;
import com.pelvofen.tax.TaxBracketGroup;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;

/**
 * Taxes every known player, reading the balance from the economy or a bank plugin account
 * according to the tax's withdraw source.
 */
public class PlayerBalanceTaxCollector extends TaxCollector {

	/**
	 * Creates a new instance of a tax collector that will periodically collect tax from players' balances and add those amounts to a deposit account.
	 * @param plugin A reference to the main plugin core
	 * @param tax
	 */
	public PlayerBalanceTaxCollector(TaxesPlugin plugin, Tax tax) {
		super(plugin, tax);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void collectTax() {
		// Includes every player who has joined the server, online or not.
		OfflinePlayer[] allPlayers = Bukkit.getOfflinePlayers();
		
		getPlugin().getLogger().info(String.format("Number of Players = %d", allPlayers.length));
		
		// Batch counter starts at 1. With batch size 3, the sleeps fall before the 3rd, 5th, 7th
		// players, because the reset value 1 is itself counted.
		long count = 1;
		
		// Iterate over all players
		for(OfflinePlayer offlinePlayer : allPlayers) {
			if(offlinePlayer != null) {
				// A failure for one player is logged and the loop moves on to the next.
				try {
					count = super.checkForBatchDelay(count);
					
					// Collect tax
					collectPlayerTax(offlinePlayer);
					
				} catch (Throwable t) {
					getPlugin().getLogger().severe("Error Taxing Player " + offlinePlayer.getName() + "\ne.toString() = " + t.toString() + "\ne.getMessage() = " + t.getMessage() + "\ne.getStackTrace() = " + t.getStackTrace());
				}
			}
		}
	}

	/**
	 * Collect tax for a single player. If multiple Tax Bracket Groups cover the player's group, the first one found will be used.
	 * @param player
	 * @throws Throwable 
	 */
	private void collectPlayerTax(OfflinePlayer player) throws Throwable {
		// Order: bypass check, primary group, bracket group, balance, bracket, withdrawal, then
		// deposit and message. Only the first matching bracket group is used.
		getPlugin().getLogger().info("=== Starting tax collection for player: " + player.getName() + " ===");
		
		try {
			// See if the player has the bypass permission
			if(!bypassTax(player)) {
					
				// Get the player's primary group
				String group = getPlayerPrimaryGroup(player);
				getPlugin().getLogger().info("Player " + player.getName() + " is in group: " + group);
				
				// Find a tax bracket group
				TaxBracketGroup taxBracketGroup = super.findTaxBracketGroup(group);
				
				// Check to make sure one was found
				if(taxBracketGroup != null) {
					// Get the source of funds for tax withdrawal
					String withdrawSource = tax.getTaxData().getWithdrawSource().toString();
					
					// Get balance based on withdraw source configuration
					Double balanceForTax = resolveBalanceForTax(player, withdrawSource);
					
					// Null only comes from the BANK source with no reachable bank account; the
					// player is skipped untaxed.
					if(balanceForTax == null) {
						getPlugin().getLogger().warning("No balance available for tax calculation (source: " + withdrawSource + ") for player " + player.getName());
						return;
					}
					
					double oldBalance = balanceForTax;
					getPlugin().getLogger().info("Player " + player.getName() + " balance (source: " + withdrawSource + "): " + oldBalance);
					
					// Find a tax bracket
					TaxBracket taxBracket = findTaxBracket(taxBracketGroup, oldBalance);
					
					// Check to make sure one was found
					if(taxBracket != null) {
						getPlugin().getLogger().info("Found tax bracket: " + taxBracket.getName() + " for player " + player.getName());
						
						// Get the amount of money taxed
						double playerTax = taxBracket.getAmountTaxed(oldBalance);
						getPlugin().getLogger().info("Calculated tax amount: " + playerTax + " for player " + player.getName());
						
						// Check to see if the player's tax bracket charges them a tax
						if(playerTax > 0) {
							boolean withdrawn = false;
							getPlugin().getLogger().info("WithdrawSource: " + withdrawSource + " for player " + player.getName());
							
							// Attempt withdrawal from the configured source
							if("BANK".equals(withdrawSource)) {
								withdrawn = withdrawFromBank(player, playerTax);
							} else if("BANK_IF_AVAILABLE".equals(withdrawSource)) {
								// Bank availability is queried again here rather than reused from
								// resolveBalanceForTax.
								if(hasBankAccount(player)) {
									withdrawn = withdrawFromBank(player, playerTax);
								} else {
									getPlugin().getLogger().info("Bank account not found for player " + player.getName() + ", falling back to player balance");
									withdrawn = withdrawFromPlayer(player, playerTax);
								}
							} else { // PLAYER
								withdrawn = withdrawFromPlayer(player, playerTax);
							}
							
							// The deposit and the player message only follow a confirmed
							// withdrawal.
							if(withdrawn) {
								getPlugin().getLogger().info("Successfully collected " + playerTax + " from " + player.getName());
								
								// Add the collected amount to the deposit account
								depositTaxInAccount(playerTax);
								
								// Send message to player
								sendPlayerMessage(player, taxBracketGroup, taxBracket, oldBalance, playerTax);
							} else {
								getPlugin().getLogger().warning("Tax withdrawal failed for player " + player.getName() + " - insufficient funds. Balance: " + oldBalance + ", Tax: " + playerTax);
							}
						} else {
							// Reached for any calculated tax of zero or below.
							getPlugin().getLogger().info("Tax amount is 0.0 for player " + player.getName() + " - skipping");
						}
					} else {
						// Also reached for zero or negative balances, which findTaxBracket never
						// gives a bracket.
						getPlugin().getLogger().warning("No tax bracket found for player " + player.getName() + " with balance " + oldBalance);
					}
				} else {
					getPlugin().getLogger().warning("No tax bracket group found for group: " + group);
				}
			} else {
				getPlugin().getLogger().info("Player " + player.getName() + " has bypass permission - skipping");
			}
		} catch (Exception e) {
			// Exceptions end only this player's collection; Errors propagate to the Throwable
			// handler in collectTax.
			getPlugin().getLogger().severe("Exception during tax collection for player " + player.getName() + ": " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * Withdraw tax from player's economy balance.
	 * @param player The player
	 * @param amount The amount to withdraw
	 * @return true if withdrawal successful, false otherwise
	 */
	private boolean withdrawFromPlayer(OfflinePlayer player, double amount) {
		// The withdrawal is only attempted when the balance covers the amount. Success is judged
		// by the measured balance change, not by the economy's response.
		double balance = getPlugin().getEconomy().getBalance(player);
		if(balance >= amount) {
			getPlugin().getEconomy().withdrawPlayer(player, amount);
			double balanceAfter = getPlugin().getEconomy().getBalance(player);
			// Example: a tax of 10.0 counts as collected if at least 9.9 left the balance.
			double actuallyWithdrawn = balance - balanceAfter;
			// Allow for small floating point errors (within 1% of expected amount)
			return actuallyWithdrawn >= amount * 0.99;
		}
		return false;
	}
	
	/**
	 * Withdraw tax from player's bank account (MysqlEconomyBank plugin).
	 * Uses reflection to avoid hard dependency on MysqlEconomyBank.
	 * @param player The player
	 * @param amount The amount to withdraw
	 * @return true if withdrawal successful, false otherwise
	 */
	private boolean withdrawFromBank(OfflinePlayer player, double amount) {
		// Reflection keeps the bank plugin optional. A missing plugin, class or method, or any
		// thrown exception, yields false and no money moves.
		try {
			// Use reflection to access MysqlEconomyBank without hard dependency
			org.bukkit.plugin.Plugin mebPlugin = getPlugin().getServer().getPluginManager().getPlugin("MysqlEconomyBank");
			if(mebPlugin == null) {
				getPlugin().getLogger().warning("MysqlEconomyBank plugin not found!");
				return false;
			}
			
			// Get the Money class and its database interface
			Class<?> moneyClass = Class.forName("net.craftersland.money.Money");
			// Throws ClassCastException if the plugin is not that class; this is caught below.
			Object moneyInstance = moneyClass.cast(mebPlugin);
			
			// Get MoneyDatabaseInterface
			java.lang.reflect.Method getInterfaceMethod = moneyClass.getMethod("getMoneyDatabaseInterface");
			Object accountInterface = getInterfaceMethod.invoke(moneyInstance);
			
			if(accountInterface == null) {
				getPlugin().getLogger().warning("MoneyDatabaseInterface is null!");
				return false;
			}
			
			// Get current balance
			Class<?> accountInterfaceClass = Class.forName("net.craftersland.money.database.AccountDatabaseInterface");
			java.lang.reflect.Method getBalanceMethod = accountInterfaceClass.getMethod("getBalance", java.util.UUID.class);
			Double bankBalance = (Double) getBalanceMethod.invoke(accountInterface, player.getUniqueId());
			
			// A null balance means no account and fails the same way as insufficient funds.
			if(bankBalance == null || bankBalance < amount) {
				getPlugin().getLogger().info("Insufficient bank balance for " + player.getName() + ": " + bankBalance + " < " + amount);
				return false;
			}
			
			// Withdraw the amount
			double newBalance = bankBalance - amount;
			// getMethod needs the exact parameter types, so a boxed Double is required here. The
			// balance is overwritten with old minus amount: 100.0 with a 15.0 tax writes 85.0.
			java.lang.reflect.Method setBalanceMethod = accountInterfaceClass.getMethod("setBalance", java.util.UUID.class, Double.class);
			Boolean success = (Boolean) setBalanceMethod.invoke(accountInterface, player.getUniqueId(), newBalance);
			
			if(success != null && success) {
				getPlugin().getLogger().info("Successfully withdrew " + amount + " from bank account of " + player.getName() + " (old: " + bankBalance + ", new: " + newBalance + ")");
				return true;
			} else {
				getPlugin().getLogger().warning("setBalance returned false for " + player.getName());
				return false;
			}
		} catch(Exception e) {
			getPlugin().getLogger().warning("Error accessing MysqlEconomyBank: " + e.getMessage());
			e.printStackTrace();
			return false;
		}
	}
	
	/**
	 * BANK returns null without a bank account. BANK_IF_AVAILABLE falls back to the economy
	 * balance. Any other source uses the economy balance.
	 */
	private Double resolveBalanceForTax(OfflinePlayer player, String withdrawSource) {
		if("BANK".equals(withdrawSource)) {
			Double bankBalance = getBankBalance(player);
			if(bankBalance == null) {
				getPlugin().getLogger().severe("Tax " + tax.getTaxData().getName().getConfigTag() + " configured to withdraw from BANK but bank account is not available!");
			}
			return bankBalance;
		}
		
		if("BANK_IF_AVAILABLE".equals(withdrawSource)) {
			Double bankBalance = getBankBalance(player);
			if(bankBalance != null) {
				return bankBalance;
			}
		}
		
		// Default to player balance
		return getPlugin().getEconomy().getBalance(player);
	}
	
	/**
	 * An account exists when the bank returns a non-null balance; any lookup error counts as no
	 * account.
	 */
	private boolean hasBankAccount(OfflinePlayer player) {
		Double balance = getBankBalance(player);
		return balance != null;
	}
	
	/**
	 * Same reflective path as withdrawFromBank. Returns null when the plugin, interface or account
	 * is missing, or when any step throws.
	 */
	private Double getBankBalance(OfflinePlayer player) {
		try {
			org.bukkit.plugin.Plugin mebPlugin = getPlugin().getServer().getPluginManager().getPlugin("MysqlEconomyBank");
			if(mebPlugin == null) {
				return null;
			}
			
			Class<?> moneyClass = Class.forName("net.craftersland.money.Money");
			Object moneyInstance = moneyClass.cast(mebPlugin);
			
			java.lang.reflect.Method getInterfaceMethod = moneyClass.getMethod("getMoneyDatabaseInterface");
			Object accountInterface = getInterfaceMethod.invoke(moneyInstance);
			
			if(accountInterface == null) {
				return null;
			}
			
			Class<?> accountInterfaceClass = Class.forName("net.craftersland.money.database.AccountDatabaseInterface");
			java.lang.reflect.Method getBalanceMethod = accountInterfaceClass.getMethod("getBalance", java.util.UUID.class);
			return (Double) getBalanceMethod.invoke(accountInterface, player.getUniqueId());
		} catch(Exception e) {
			getPlugin().getLogger().warning("Error accessing MysqlEconomyBank: " + e.getMessage());
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public String toString() {
		return "PlayerBalanceTaxCollector [toString()=" + super.toString() + "]";
	}

}
