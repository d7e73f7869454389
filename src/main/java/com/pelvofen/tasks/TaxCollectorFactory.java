package com.pelvofen.tasks;

import com.pelvofen.TaxesPlugin;
import com.pelvofen.tax.Tax;

public class TaxCollectorFactory {

	/**
	 * Factory method to get the correct tax collector based on the supplied tax, or null if there is none
	 * @param plugin
	 * @param tax
	 * @return
	 */
	public static TaxCollector getTaxCollector(TaxesPlugin plugin, Tax tax) {
		// Only PLAYER_BALANCE has a collector; any other tax name returns null, which callers must
		// handle.
		TaxCollector taxCollector = null;
		
		// Figure out which tax collector to create
		switch(tax.getTaxData().getName()) {
			case PLAYER_BALANCE:
				taxCollector = new PlayerBalanceTaxCollector(plugin, tax);
				break;
		}
		
		return taxCollector;
	}

}
