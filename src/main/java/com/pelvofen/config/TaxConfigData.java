/*
 * Loads config.yml into a map of Tax objects keyed by TaxNames. loadConfigData first builds every
 * collection under TaxCollections into bracket groups and brackets, chaining each bracket's lower
 * bound from the previous one's MaxBalance. It then walks every TaxNames value. A tax whose
 * Enabled flag is true and whose TaxCollection names a built collection gets its BatchProcessing,
 * WithdrawSource and TaxData, and TaxFactory turns these into a Tax using the last-taxed tick held
 * by RuntimeConfigData. updateConfigToCurrentVersion adds missing batch and withdraw-source keys
 * with default values.
 */
package com.pelvofen.config;

import com.pelvofen.TaxesPlugin;
import com.pelvofen.core.config.EnderConfig;
import com.pelvofen.tax.Collection;
import com.pelvofen.tax.Tax;
import com.pelvofen.tax.TaxBracket;
import com.pelvofen.tax.TaxBracketGroup;
import com.pelvofen.tax.TaxFactory;
import com.pelvofen.tax.TaxNames;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;

/**
 * 
 * Manage the config file which stores the tax configuration for the plugin.
 * 
 */
public final class TaxConfigData extends EnderConfig
{
	/**
	 * File name handed to EnderConfig, which owns the loaded config object used below.
	 */
	final private static String RELATIVE_PATH_FILE_NAME = "config.yml";
	
	// config items relative pathes
	final private static String TAXES               = "Taxes";
	final private static String TOWNY_TAX           = "TownyTax";         

	final private static String TAX_TOWNY           = "Taxes.TownyTax";   	
	/**
	 * Each %s is filled with TaxNames.getConfigTag(), so the tag TownyTax gives the path
	 * Taxes.TownyTax.Enabled.
	 */
	final private static String TAX_ENABLED  	    = "Taxes.%s.Enabled";

	final private static String TAX_FREQUENCY  	    = "Taxes.%s.TaxFrequency";

	// Tax Deposit Account
	final private static String TAX_DEPOSIT_ACCOUNT         = "Taxes.%s.TaxDepositAccount";
	final private static String TAX_DEPOSIT_ACCOUNT_ENABLED = "Taxes.%s.TaxDepositAccount.Enabled";
	final private static String TAX_DEPOSIT_ACCOUNT_NAME    = "Taxes.%s.TaxDepositAccount.Name";
	
	final private static String TAX_COLLECTION      = "Taxes.%s.TaxCollection";
	
	// Batch Processing
	final private static String TAX_BATCH           = "Taxes.%s.BatchProcessing";
	final private static String TAX_BATCH_ENABLED   = "Taxes.%s.BatchProcessing.Enabled";
	final private static String TAX_BATCH_SIZE      = "Taxes.%s.BatchProcessing.Size";
	final private static String TAX_BATCH_DELAY     = "Taxes.%s.BatchProcessing.Delay";
	
	// Withdraw Source (where tax money comes from)
	final private static String TAX_WITHDRAW_SOURCE = "Taxes.%s.WithdrawSource";

	// Tax Collections
	final private static String TAX_COLLECTIONS     = "TaxCollections";
	
	// Tax Brackets
	final private static String TAX_BRACKETS        = "TaxBrackets";
	
	// Groups
	final private static String TAX_BRACKETS_GROUPS = "Groups";
	
	// Tax Bracket Items
	final private static String TAX_BRACKET_MAX_BALANCE = "%s.MaxBalance";
	/**
	 * These paths are resolved relative to a TaxBrackets section, and %s is the bracket's own key.
	 */
	final private static String TAX_BRACKET_TAX_AMOUNT  = "%s.TaxAmount";
	final private static String TAX_BRACKET_TAX_TYPE    = "%s.TaxType";
	
	/**
	 * Supplies the last-taxed tick for each tax, which each Tax is built with during load.
	 */
	private RuntimeConfigData runtimeData = null;
	
	/**
	 * The group of Taxes which this plugin supports.
	 */
	final private Map<TaxNames, Tax> taxes = new HashMap<TaxNames, Tax>();
	
	/**
	 * runtimeData must be assigned before loadConfigData runs, because the load calls
	 * runtimeData.getLastTimeTaxedTicks for every enabled tax whose collection resolves.
	 */
	public TaxConfigData(TaxesPlugin plugin, RuntimeConfigData runtimeData)
	{
		super(plugin, RELATIVE_PATH_FILE_NAME);
		this.runtimeData = runtimeData;

		loadConfigData();
	}

	
	/**
	 * @see com.pelvofen.core.config.EnderConfig#loadConfigData()
	 */
	@Override
	protected boolean loadConfigData()
	{
		getPlugin().getLogger().info("=== Starting Config Load ===");
		
		// Stays true even when individual taxes are skipped. The method returns false only when
		// the TaxCollections section is absent.
		boolean configLoaded = true;
		// Cleared first, so taxes removed from the file are gone after a reload.
		taxes.clear();
		
		// Tax Groups
		ConfigurationSection taxCollectionsSection = config.getConfigurationSection(TAX_COLLECTIONS);
		
		// On this early return the map has already been cleared, so no taxes are available until a
		// later successful load.
		if (taxCollectionsSection == null)
		{
			getPlugin().getLogger().severe("TaxCollections section is NULL! Config structure is invalid.");
			return false;
		}
		
		getPlugin().getLogger().info("Found TaxCollections section with keys: " + taxCollectionsSection.getKeys(false));
		
		Map<String, Collection> collections = new HashMap<String, Collection>();
		
		// getKeys(false) yields only the direct children, meaning the collection names.
		for (String collectionName : taxCollectionsSection.getKeys(false))
		{				
			// tax groups to go in the collection
			List<TaxBracketGroup> taxBracketGroups = new ArrayList<TaxBracketGroup>();
			
			// If a key here holds a plain value instead of a section, getConfigurationSection
			// returns null and the following getKeys call throws NullPointerException. The same
			// applies to a group that has no TaxBrackets section.
			ConfigurationSection taxCollectionSection = taxCollectionsSection.getConfigurationSection(collectionName);
			
			for (String taxBracketGroup : taxCollectionSection.getKeys(false))
			{
				// Reset for each group, so the first bracket of every group starts at 0.
				double maxBalance   = 0;
				double taxAmount    = 0;
				double minValue     = 0;
				
				List<TaxBracket> taxBrackets = new ArrayList<TaxBracket>();
				
				ConfigurationSection taxBracketGroupSection = taxCollectionSection.getConfigurationSection(taxBracketGroup);
				ConfigurationSection taxBracketsSection = taxBracketGroupSection.getConfigurationSection(TAX_BRACKETS);
				
				// Brackets are chained in key order. For example, bracket A with MaxBalance 1000
				// followed by B with MaxBalance 5000 yields A covering 0 to 1000 and B covering
				// 1000 to 5000.
				for (String taxBracket : taxBracketsSection.getKeys(false))
				{
					// A missing MaxBalance or TaxAmount reads as 0.0 through getDouble's default.
					maxBalance = taxBracketsSection.getDouble(String.format(TAX_BRACKET_MAX_BALANCE, taxBracket));
					taxAmount  = taxBracketsSection.getDouble(String.format(TAX_BRACKET_TAX_AMOUNT, taxBracket));
					
					String strTaxType = taxBracketsSection.getString(String.format(TAX_BRACKET_TAX_TYPE, taxBracket));
					// valueOf is case-sensitive. It throws IllegalArgumentException for an unknown
					// name and NullPointerException for a missing TaxType. Neither is caught here,
					// so either one aborts the whole load.
					TaxBracket.TaxAmountType taxType = TaxBracket.TaxAmountType.valueOf(strTaxType);
					
					taxBrackets.add(new TaxBracket(taxBracket, minValue, maxBalance, taxType, taxAmount));
					
					// updates minValue to now be what the maxBalance is since that is 
					// the beginning of the next bracket
					minValue = maxBalance;
				}
				
				// Add Tax Groups
				List<String> groups = taxBracketGroupSection.getStringList(TAX_BRACKETS_GROUPS);
				// A missing Groups list comes back from getStringList as an empty list.
				taxBracketGroups.add(new TaxBracketGroup(taxBracketGroup, groups, taxBrackets));
			}
			
			collections.put(collectionName, new Collection(collectionName, taxBracketGroups));
		}
		
		// this will only load taxes that are enabled
		getPlugin().getLogger().info("Checking " + TaxNames.values().length + " tax types from TaxNames enum");
		
		for (TaxNames taxName : TaxNames.values())
		{
			getPlugin().getLogger().info("Checking tax: " + taxName.getConfigTag());
			String taxConfigTag = taxName.getConfigTag();
						
			// getBoolean defaults to false, so a tax with no Enabled key is skipped.
			boolean taxEnabled = config.getBoolean(String.format(TAX_ENABLED, taxConfigTag));
			getPlugin().getLogger().info("Tax " + taxName.getConfigTag() + " enabled: " + taxEnabled);
			if (taxEnabled == true)
			{
				// load Tax Collection
				String collectionName = config.getString(String.format(TAX_COLLECTION, taxConfigTag));
				// A missing TaxCollection key gives a null name, which finds no collection and
				// disables the tax.
				Collection collection = collections.get(collectionName);
				
				if (collection == null)
				{
					getPlugin().getLogger().severe(String.format("Invalid Collection '%s' specified for Tax '%s'. %s tax will be disabled.", 
							collectionName, taxName.getConfigTag(), taxName.getConfigTag()));
					// Only the local flag changes. The tax is simply never put into the map.
					taxEnabled = false;
				}
				else
				{
					// load Batch Processing Data
					BatchProcessing batchProcessing = new BatchProcessing(
							config.getBoolean(String.format(TAX_BATCH_ENABLED, taxConfigTag)), 
							config.getInt(String.format(TAX_BATCH_SIZE, taxConfigTag)),
							config.getInt(String.format(TAX_BATCH_DELAY, taxConfigTag)));

					// Load Withdraw Source
					String withdrawSourceStr = config.getString(String.format(TAX_WITHDRAW_SOURCE, taxConfigTag), "PLAYER");
					// PLAYER is the fallback when the text doesn't match, so the catch block only
					// needs to log. A missing key also reads as PLAYER through getString's
					// default.
					TaxData.WithdrawSource withdrawSource = TaxData.WithdrawSource.PLAYER;
					try 
					{
						// Upper-casing lets lower-case text match, so "bank_if_available" becomes
						// BANK_IF_AVAILABLE.
						withdrawSource = TaxData.WithdrawSource.valueOf(withdrawSourceStr.toUpperCase());
					} 
					catch (IllegalArgumentException e) 
					{
						getPlugin().getLogger().warning("Invalid WithdrawSource '" + withdrawSourceStr + "' for tax '" + taxName.getConfigTag() + "'. Defaulting to PLAYER.");
					}
					
					// Load basic tax data
					TaxData taxData = new TaxData(taxName, 
							taxEnabled, 
							config.getString(String.format(TAX_FREQUENCY, taxConfigTag)), 
							config.getBoolean(String.format(TAX_DEPOSIT_ACCOUNT_ENABLED, taxConfigTag), false), 
							config.getString(String.format(TAX_DEPOSIT_ACCOUNT_NAME, taxConfigTag), ""), 
							batchProcessing,
							withdrawSource);
					
					getPlugin().getLogger().finest(     "TAX_DEPOSIT_ACCOUNT_ENABLED = " + String.format(TAX_DEPOSIT_ACCOUNT_ENABLED, taxConfigTag));
					getPlugin().getLogger().finest("taxData = " + taxData.toString());
					
					// RuntimeConfigData fills an entry for every TaxNames value at load,
					// defaulting to the current tick. The TaxData constructor above throws on a
					// malformed TaxFrequency, which ends the load.
					Tax tax = TaxFactory.getTax(taxData, runtimeData.getLastTimeTaxedTicks(taxName), collection, getPlugin());
					// A null result is logged and that tax is left out. Loading of the other taxes
					// continues.
					if (tax != null) {
						taxes.put(taxName, tax);
						getPlugin().getLogger().info("Successfully loaded tax: " + taxName.getConfigTag());
					} else {
						getPlugin().getLogger().severe("TaxFactory.getTax returned NULL for: " + taxName.getConfigTag());
					}
				}
			}
		}
		
		// The count includes only taxes that TaxFactory actually produced.
		getPlugin().getLogger().info("=== Config Load Complete. Total taxes loaded: " + taxes.size() + " ===");
		return configLoaded;
	}

	/**
	 * @see com.pelvofen.core.config.EnderConfig#updateConfigToCurrentVersion()
	 */
	@Override
	protected void updateConfigToCurrentVersion()
	{
		// Adds keys only where they are absent and never overwrites existing values. The changes
		// go to the in-memory config, and this method does not save them.
		getPlugin().getLogger().finest("Entered updateConfigToCurrentVersion()");
		for (TaxNames taxName : TaxNames.values())
		{
			// 1) Update to include Batch Processing data fields.
			getPlugin().getLogger().finest(String.format(TAX_BATCH, taxName.getConfigTag()));
			// Only the parent BatchProcessing section is checked. If the section exists but lacks
			// Size or Delay, those keys are not added, and the load then reads them as 0.
			if (!config.contains(String.format(TAX_BATCH, taxName.getConfigTag())))
			{
				getPlugin().getLogger().finest("Adding Batch Processing to the config.");
				config.set(String.format(TAX_BATCH_ENABLED, taxName.getConfigTag()), false);
				// Defaults: batching is off, with a size of 500 and a delay of 20.
				config.set(String.format(TAX_BATCH_SIZE, taxName.getConfigTag()), 500);
				config.set(String.format(TAX_BATCH_DELAY, taxName.getConfigTag()), 20);
			}

			// 2) Update to include WithdrawSource data field
			// add the new WithdrawSource field using its default value, PLAYER
			if (!config.contains(String.format(TAX_WITHDRAW_SOURCE, taxName.getConfigTag())))
			{
				getPlugin().getLogger().finest("Adding WithdrawSource to the config.");
				// Same default that loadConfigData falls back to.
				config.set(String.format(TAX_WITHDRAW_SOURCE, taxName.getConfigTag()), "PLAYER");
			}
		}
	}

	/**
	 * Returns null for a tax that is disabled, has an invalid collection, or got no Tax from the
	 * factory.
	 */
	public Tax getTax(TaxNames tax)
	{
		return taxes.get(tax);
	}

	
	@Override
	public TaxesPlugin getPlugin() 
	{
		return (TaxesPlugin)super.getPlugin();
	}
	
	
	@Override
	public String toString()
	{
		return "TaxConfigData [runtimeData=" + runtimeData + ", taxes=" + taxes + "]";
	}
	
	/**
	 * Returns a new list, so changing it leaves the map untouched. The order follows HashMap
	 * iteration and is unspecified.
	 */
	public List<Tax> getTaxes()
	{
		List<Tax> retTaxes = new ArrayList<Tax>();
		
		for(Iterator<Tax> i = this.taxes.values().iterator(); i.hasNext();)
		{
			Tax tax = i.next();

			retTaxes.add(tax);
		}

		return retTaxes;
	}
}
