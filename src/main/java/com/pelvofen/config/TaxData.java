/*
 * Stores one tax's settings as read by TaxConfigData. The constructor turns a frequency text such
 * as "2 h" into server ticks and a readable label, which are fixed after construction.
 * WithdrawSource names where tax money is taken from.
 */
package com.pelvofen.config;

import com.pelvofen.tax.TaxNames;

import java.util.concurrent.TimeUnit;

public class TaxData
{
	/**
	 * Represents where tax money is withdrawn from.
	 */
	public enum WithdrawSource
	{
		/** Withdraw from the player's pocket */
		PLAYER,
		/** Withdraw from the player's bank */
		BANK,
		/** Withdraw from the player's bank if available */
		BANK_IF_AVAILABLE
	}

	private TaxNames name;
	private boolean enabled;
	
	private long taxFrequencyTicks;
	private String taxFrequencyFormatted;
	
	private boolean depositAccountEnabled;
	private String  depositAccountName;

	private BatchProcessing   batchProcessing;
	private WithdrawSource    withdrawSource;

	/**
	 * Uses PLAYER as the withdraw source.
	 */
	public TaxData(TaxNames name, boolean enabled, String taxFrequency, boolean depositAccountEnabled, String depositAccountName,
			BatchProcessing batchProcessing)
	{
		this(name, enabled, taxFrequency, depositAccountEnabled, depositAccountName, batchProcessing, WithdrawSource.PLAYER);
	}

	public TaxData(TaxNames name, boolean enabled, String taxFrequency, boolean depositAccountEnabled, String depositAccountName,
			BatchProcessing batchProcessing, WithdrawSource withdrawSource)
	{
		this.name = name;
		this.enabled = enabled;
		// This call also sets taxFrequencyFormatted as a side effect, so the label exists only
		// after this step.
		this.taxFrequencyTicks = getTaxFrequencyTicks(taxFrequency);
		this.depositAccountEnabled = depositAccountEnabled;
		this.depositAccountName = depositAccountName;
		this.batchProcessing = batchProcessing;
		this.withdrawSource = withdrawSource;
	}
	
	/**
	 * Worked example: "2 h" loses its space to become "2h". The last character is the unit and the
	 * rest is the number 2. Hours convert to 7200 seconds and then 144000 ticks, and the label
	 * becomes "2 hours".
	 */
	private long getTaxFrequencyTicks(String taxFrequency)
	{
		long taxFrequencyTicks = 0;
		long taxFrequencySeconds = 0;

		// Only plain spaces are removed. Tabs and other whitespace stay and make the number parse
		// fail.
		String strTaxFrequency = taxFrequency.replaceAll(" ", "");		 
		// Drops the last character, which is taken as the unit. A null input throws
		// NullPointerException, and an empty one throws StringIndexOutOfBoundsException.
		taxFrequencyFormatted = strTaxFrequency.substring(0, strTaxFrequency.length() - 1);

		// Throws NumberFormatException if the prefix is not a decimal number. A text with no unit,
		// such as "10", parses as 1 with the unit '0' and therefore means 1 day.
		long lTaxFrequency = Long.valueOf(taxFrequencyFormatted, 10);

		if (strTaxFrequency.endsWith("s"))
		{
			taxFrequencySeconds = lTaxFrequency;
			taxFrequencyFormatted += " second";
		}
		else if (strTaxFrequency.endsWith("m"))
		{
			taxFrequencySeconds = TimeUnit.SECONDS.convert(lTaxFrequency, TimeUnit.MINUTES);
			taxFrequencyFormatted += " minute";
		}
		else if (strTaxFrequency.endsWith("h"))
		{
			taxFrequencySeconds = TimeUnit.SECONDS.convert(lTaxFrequency, TimeUnit.HOURS);
			taxFrequencyFormatted += " hour";
		}
		else if (strTaxFrequency.endsWith("d"))
		{
			taxFrequencySeconds = TimeUnit.SECONDS.convert(lTaxFrequency, TimeUnit.DAYS);
			taxFrequencyFormatted += " day";
		}
		else if (strTaxFrequency.endsWith("w"))
		{
			// A week is counted as seven days: 1w gives 604800 seconds.
			taxFrequencySeconds = TimeUnit.SECONDS.convert(lTaxFrequency, TimeUnit.DAYS) * 7;
			taxFrequencyFormatted += " week";
		}
		else
		{
			// Any other suffix is read as days. The prefix must still parse as a number.
			taxFrequencySeconds = TimeUnit.SECONDS.convert(lTaxFrequency, TimeUnit.DAYS);
			// Unit letters are case-sensitive, so "2H" falls into this branch and means 2 days.
			taxFrequencyFormatted += " day";
		}

		// For example, 1w gives 604800 × 20 = 12096000 ticks.
		taxFrequencyTicks = taxFrequencySeconds * 20;	// 20 ticks in a second

		// The plural is added only above 1, so 0 and 1 keep the singular form, as in "1 day" and
		// "0 day".
		if (lTaxFrequency > 1)
		{
			taxFrequencyFormatted += "s";
		}

		return taxFrequencyTicks;
	}
	
	public TaxNames getName() 
	{
		return name;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	public long getTaxFrequencyTicks() 
	{
		return taxFrequencyTicks;
	}

	public boolean isDepositAccountEnabled() 
	{
		return depositAccountEnabled;
	}

	public String getDepositAccountName() 
	{
		return depositAccountName;
	}

	public String getTaxFrequencyFormated() {
		return taxFrequencyFormatted;
	}
	
	public BatchProcessing getBatchProcessing()
	{
		return this.batchProcessing;
	}

	public WithdrawSource getWithdrawSource()
	{
		return this.withdrawSource;
	}

	@Override
	public String toString() {
		return "TaxData [name=" + name + ", enabled=" + enabled + ", taxFrequencyTicks=" + taxFrequencyTicks
				+ ", taxFrequencyFormatted=" + taxFrequencyFormatted + ", depositAccountEnabled=" + depositAccountEnabled
				+ ", depositAccountName=" + depositAccountName + ", batchProcessing=" + batchProcessing
				+ ", withdrawSource=" + withdrawSource + "]";
	}	
}
