/*
 * Lists the supported tax kinds, each with the tag used in configuration and a display name, plus
 * lookups by tag.
 */
package com.pelvofen.tax;

import java.util.ArrayList;
import java.util.List;

public enum TaxNames {
	PLAYER_BALANCE("PlayerBalanceTax", "PlayerBalanceTax"),
	NATION("NationTax", "NationTax"),
	TOWN("TownTax", "TownTax");

	private String configTag;
	private String name;
	
	TaxNames(String configTag, String name) {
		this.configTag = configTag;
		this.name = name;
	}

	public String getConfigTag() {
		return configTag;
	}

	public String getName() {
		return name;
	}

	/**
	 * Exact, case-sensitive match on the config tag; an unknown tag returns null.
	 */
	public static TaxNames getValidTaxName(String testTaxName) {
		TaxNames validTaxName = null;
		
		for (TaxNames taxName : TaxNames.values()) {
			if (taxName.configTag.equals(testTaxName)) {
				validTaxName = taxName;
				break;
			}
		} 
		
		return validTaxName;
	}
	
	/**
	 * Relies on List.toString, giving "[PlayerBalanceTax, NationTax, TownTax]".
	 */
	public static String getTaxNameList() {
		List<String> nameList = new ArrayList<String>();
		for (TaxNames taxName : TaxNames.values()) {
			nameList.add(taxName.name);
		} 
		return nameList.toString();
	}
}
