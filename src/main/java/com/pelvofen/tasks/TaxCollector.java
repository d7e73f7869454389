package com.pelvofen.tasks;

import com.pelvofen.TaxesPlugin;
import com.pelvofen.config.BatchProcessing;
import com.pelvofen.core.messages.BroadcastMessage;
import com.pelvofen.core.messages.PlayerMessage;
import com.pelvofen.core.task.EnderTask;
import com.pelvofen.tag.TaxTagValues;
import com.pelvofen.tax.Tax;
import com.pelvofen.tax.TaxBracket;
import com.pelvofen.tax.TaxBracketGroup;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Base for a scheduled tax run: broadcast start, collect, record the last-taxed time, broadcast
 * completion.
 */
public abstract class TaxCollector extends EnderTask {
	
	protected static final String BYPASS_PERMISSION_BASE = "taxes.bypass.";
	
	protected Tax tax = null;
	private OfflinePlayer depositAccount = null;
	protected String bypassPerm;

	public TaxCollector(TaxesPlugin plugin, Tax tax) {
		super(plugin);
		this.tax = tax;
		// Bypass node is "taxes.bypass." plus the lower-cased config tag of the tax name.
		bypassPerm = BYPASS_PERMISSION_BASE + tax.getTaxData().getName().getConfigTag().toLowerCase();

		// Cacheing deposit account for later use
		if(tax.getTaxData().isDepositAccountEnabled()) {
			// Resolved once here; getOfflinePlayer finds the account whether or not its holder is
			// online.
			depositAccount = getPlugin().getServer().getOfflinePlayer(tax.getTaxData().getDepositAccountName());
		}
	}
	
	/**
	 * Run the logic in the EnderTask
	 */
	@Override
	public void run() {
		
		// Broadcast tax collection start
		broadcastStartMessage();
		
		// Collect the tax
		collectTax();
		
		// Runs after collectTax returns, whether or not any player was actually taxed.
		updateAndSaveLastTimeTaxed();
		
		// Broadcast tax collection complete
		broadcastCompleteMessage();
	}
	
	/**
	 * Called once per run, between the start and complete broadcasts.
	 */
	protected abstract void collectTax();
	
	/**
	 * Check to see if the batch processing is enabled. If it is and the batch counter reaches
	 * the number of players we want to run during each batch, we will sleep the thread and
	 * reset the count to 1.
	 * @param count
	 * @return
	 */
	public long checkForBatchDelay(long count) {
		// Returns the next counter value: 1 after a sleep, otherwise count + 1.
		BatchProcessing batch = tax.getTaxData().getBatchProcessing();
		
		getPlugin().getLogger().finest("Batch = " + batch);
		getPlugin().getLogger().finest(String.format("Count = %d", count));
		
		// if batch is enabled
		if(batch.isEnabled()) {
			// if loop count is equal to or greater than a batch
			if(count >= batch.getBatchSize()) {
				try {
					getPlugin().getLogger().finest("START DELAY");
					// Delay is treated as server ticks at 20 per second; 40 ticks sleeps 2000 ms.
					// The sleep blocks the thread running this task.
					Thread.sleep((long) (batch.getBatchDelay() * 1000.0 / 20.0));
					getPlugin().getLogger().finest("END DELAY");
				} catch (InterruptedException e) {
					// An interrupted sleep still ends the delay and resets the count.
					e.printStackTrace();
				}
				
				// reset the count to 1
				return 1;
			}
		}
		
		// if either the batch is not enabled or the loop count has not reached a batch increment the counter and return it
		return count + 1;
	}
	
	/**
	 * Broadcast the start of tax collection to the server
	 */
	private void broadcastStartMessage() {
		TaxTagValues taxTagValues = new TaxTagValues(tax);
		BroadcastMessage bm = new BroadcastMessage(getPlugin().getLanguageConfig().getMessage("BroadcastTaxCollectionStart"), taxTagValues);
		bm.sendMessage();
	}
	
	/**
	 * Broadcast the end of tax collection to the server
	 */
	private void broadcastCompleteMessage() {
		TaxTagValues taxTagValues = new TaxTagValues(tax);
		BroadcastMessage bm = new BroadcastMessage(getPlugin().getLanguageConfig().getMessage("BroadcastTaxCollectionComplete"), taxTagValues);
		bm.sendMessage();
	}
	
	/**
	 * Find the correct tax bracket group based on the supplied group
	 * @param group
	 * @return
	 */
	protected TaxBracketGroup findTaxBracketGroup(String group) {
		// Find a tax bracket group
		TaxBracketGroup taxBracketGroup = tax.getCollection().getTaxBracketGroup(group);
			
		// Make sure a tax bracket group was found
		if(taxBracketGroup == null) {
			getPlugin().getLogger().warning(String.format("No tax bracket group found for Collection: %s, Primary Group: %s", tax.getCollection().getName(), group));
		}
		
		return taxBracketGroup;
	}
	
	/**
	 * Find the correct tax bracket based on the supplied balance
	 * @param taxBracketGroup
	 * @param balance
	 * @return
	 */
	protected TaxBracket findTaxBracket(TaxBracketGroup taxBracketGroup, Double balance) {
		// Zero and negative balances get no bracket and no warning; callers treat null as untaxed.
		TaxBracket taxBracket = null;
		
		// we don't tax negatives
		if(balance > 0) {
			// Find a tax bracket
			taxBracket = taxBracketGroup.getTaxBracket(balance);

			// Check to make sure one was found
			if(taxBracket == null) {
				getPlugin().getLogger().warning(String.format("No tax bracket found for Collection: %s, Tax Bracket Group: %s, Balance: %f", tax.getCollection().getName(), taxBracketGroup.getName(), balance));
			}
		}
		
		return taxBracket;
	}
	
	/**
	 * Deposit the specified tax amount into the current tax deposit account. If deposit account is not enabled, it will not do the deposit.
	 * @param amount
	 */
	protected void depositTaxInAccount(Double amount) {
		// Deposits into the account cached at construction, not a fresh lookup by name.
		getPlugin().getLogger().finest(String.format("Entered depositTaxInAccount with amount = %f", amount));
		getPlugin().getLogger().finest(String.format("tax.getTaxData().isDepositAccountEnabled() = %s", (tax.getTaxData().isDepositAccountEnabled())));
		
		// If enabled, deposit tax amount to bank account
		if(tax.getTaxData().isDepositAccountEnabled()) {
			getPlugin().getLogger().finest(String.format("deposit server account, amount = %f, bank account = %s", amount, tax.getTaxData().getDepositAccountName()));
			
			// Actual logic that does the deposit
			getPlugin().getEconomy().depositPlayer(depositAccount, amount);
		}
	}
	
	/**
	 * Get the primary group for a player. If no primary group is found, return an empty string.
	 * @param player
	 * @return
	 */
	protected String getPlayerPrimaryGroup(OfflinePlayer player) {
		// Get the player's primary group
		String group = getPlugin().getPermission().getPrimaryGroup((String) null, player);
		// A null primary group becomes an empty string, so the bracket group lookup always gets a
		// non-null key.
		if(group == null) {
			group = "";
		}
		
		return group;
	}
	
	/**
	 * Store the last tax date and update the date in the persistent memory
	 */
	private void updateAndSaveLastTimeTaxed() {
		// The value returned by tax.updateLastTimeTaxed is what gets persisted, keyed by tax name.
		getPlugin().getRuntimeData().saveLastTimeTaxed(tax.getTaxData().getName(), tax.updateLastTimeTaxed());
	}
	
	/**
	 * Check to see if the player has the ability to bypass the tax
	 * @param player
	 * @return
	 */
	protected boolean bypassTax(OfflinePlayer player) {
		// If player is null, bypass
		if(player == null) {
			// Order matters. A null player bypasses, a nameless player is taxed with no permission
			// check, then the bypass permission applies. The deposit account name matches
			// case-insensitively.
			return true;
		}
		
		// If no player name, don't bypass
		if(player.getName() == null) {
			return false;
		}
		
		// If player has bypass perm, bypass
		if(getPlugin().getPermission().playerHas((String) null, player, bypassPerm)) {
			return true;
		}
		
		// If no deposit account name is set, don't bypass
		if(tax.getTaxData().getDepositAccountName() == null) {
			return false;
		}
		
		// If the player is the deposit account, bypass, otherwise don't bypass
		return player.getName().equalsIgnoreCase(tax.getTaxData().getDepositAccountName());
	}
	
	/**
	 * Send a message to the player about the tax collected, if the player is online
	 * @param offlineplayer
	 * @param taxBracketGroup
	 * @param taxBracket
	 * @param oldBalance
	 * @param amountTaxed
	 */
	protected void sendPlayerMessage(OfflinePlayer offlineplayer, TaxBracketGroup taxBracketGroup, TaxBracket taxBracket, Double oldBalance, Double amountTaxed) {
		// Offline players get no message. Tags use the balance from before the withdrawal and the
		// amount taxed.
		if(offlineplayer.isOnline()) {
			Player onlinePlayer = offlineplayer.getPlayer();
			TaxTagValues tagValues = new TaxTagValues(onlinePlayer, getPlugin().getEconomy(), tax, taxBracketGroup, taxBracket, oldBalance, amountTaxed);
			PlayerMessage playerMessage = new PlayerMessage(onlinePlayer, getPlugin().getLanguageConfig().getMessage("PlayerTaxCollected"), tagValues);
			playerMessage.sendMessage();
		}
	}

	/**
	 * Get an instance of the Taxes Plugin
	 */
	@Override
	public TaxesPlugin getPlugin() {
		// The constructor only accepts a TaxesPlugin, so this cast holds.
		return (TaxesPlugin) super.getPlugin();
	}

	@Override
	public String toString() {
		return "TaxCollector [plugin=" + getPlugin() + ", tax=" + tax + "]";
	}

}
