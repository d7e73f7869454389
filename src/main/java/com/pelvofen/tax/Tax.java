/*
 * Base for a periodic tax. It tracks when the tax last ran against the configured frequency, and
 * it resolves the bracket that applies to a player through subclass hooks for that player's
 * balance and group. Calling updateLastTimeTaxed restarts the countdown from the current tick.
 */
package com.pelvofen.tax;

import com.pelvofen.TaxesPlugin;
import com.pelvofen.config.TaxData;
import com.pelvofen.core.util.Time;

import org.bukkit.OfflinePlayer;

public abstract class Tax {

	protected TaxesPlugin plugin;

	private TaxData taxData;
	/**
	 * Tick timestamp of the last run; it is seeded by the constructor's caller and reset by
	 * updateLastTimeTaxed.
	 */
	private long lastTimeTaxedTicks;
	private Collection collection;

	public Tax(TaxData taxData, long lastTimeTaxedTicks, Collection collection, TaxesPlugin plugin) {
		super();
		this.taxData = taxData;
		this.lastTimeTaxedTicks = lastTimeTaxedTicks;
		this.collection = collection;
		this.plugin = plugin;
	}

	public abstract double getBalance(OfflinePlayer player);
	public abstract String getGroup(OfflinePlayer player);

	public long getTimeTilNextTaxTicks() {

		// Frequency minus elapsed ticks. For example, frequency 72000, last run 1000 and now 20000
		// give 72000 - 19000 = 53000.
		long time = taxData.getTaxFrequencyTicks() - (Time.getCurrentTimeInTicks() - lastTimeTaxedTicks);

		if (time < 0) {
			time = 0; // ready to tax
		}

		return time;

	}

	/**
	 * Converts the remaining ticks to whole seconds, truncating any fraction, before formatting.
	 */
	public String getTimeTilNextTaxFormated() {
		// 20 ticks per second
		return Time.getFormatedDuration(getTimeTilNextTaxTicks() / 20L);
	}

	public long updateLastTimeTaxed() {
		lastTimeTaxedTicks = Time.getCurrentTimeInTicks();
		return lastTimeTaxedTicks;
	}

	public TaxData getTaxData() {
		return taxData;
	}

	public Collection getCollection() {
		return collection;
	}

	public TaxBracketGroup getTaxBracketGroup(OfflinePlayer player) {
		return this.collection.getTaxBracketGroup(getGroup(player));
	}

	/**
	 * Returns null when no bracket group matches the player's group or when no bracket in that
	 * group covers the balance.
	 */
	public TaxBracket getTaxBracket(OfflinePlayer player) {
		TaxBracketGroup taxBracketGroup;
		TaxBracket taxBracket = null;

		taxBracketGroup = this.collection.getTaxBracketGroup(getGroup(player));
		if (taxBracketGroup != null) {
			taxBracket = taxBracketGroup.getTaxBracket(getBalance(player));
		}

		return taxBracket;
	}

	@Override
	public String toString() {
		return "Tax [taxData=" + taxData + ", lastTimeTaxedTicks="
				+ lastTimeTaxedTicks + ", collection=" + collection + ", plugin=" + plugin + "]";
	}
}
