/*
 * Builds the Tax subclass that matches a configured tax name.
 */
package com.pelvofen.tax;

import com.pelvofen.TaxesPlugin;
import com.pelvofen.config.TaxData;

public class TaxFactory {

	public static Tax getTax(TaxData taxData, long lastTimeTaxedTicks, Collection collection, TaxesPlugin plugin) {
		Tax retTax = null; 

		// Only PLAYER_BALANCE has an implementation; any other name returns null.
		switch (taxData.getName()) {
		case PLAYER_BALANCE:
			retTax = new PlayerBalanceTax(taxData, lastTimeTaxedTicks, collection, plugin);
			break;
		}

		return retTax;
	}
}
