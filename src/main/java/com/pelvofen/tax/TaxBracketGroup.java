/*
 * Binds a list of permission group names to an ordered list of tax brackets. It answers whether it
 * serves a given group and which bracket covers a balance.
 */
package com.pelvofen.tax;

import java.util.Iterator;
import java.util.List;

public class TaxBracketGroup {

	private String name;
	private List<String> groups;
	private List<TaxBracket> taxBrackets;

	public TaxBracketGroup(String name, List<String> groups, List<TaxBracket> taxBrackets) {
		this.name = name;
		this.groups = groups;
		this.taxBrackets = taxBrackets;
	}

	/**
	 * Also true when the queried group is null or empty, so such a player is applicable to every
	 * bracket group.
	 */
	public Boolean isApplicable(String group) {
		// when no groups then applies to all
		Boolean isApplicableGroup = ((group == null) || group.isEmpty() || (groups == null) || groups.isEmpty() || (groups.contains(group)));
		return isApplicableGroup;
	}

	public Boolean containsGroup(String group) {

		// Unlike isApplicable, this requires a non-empty name that is actually listed, so
		// catch-all groups never count as explicit matches.
		Boolean isGroup = (group != null && !group.isEmpty()) && (groups != null && !groups.isEmpty()) && (groups.contains(group));

		return isGroup;
	}

	/**
	 * Scans brackets in list order and returns the first whose range holds the balance, so list
	 * order decides overlaps. It returns null when none does, for example a balance of 0 when the
	 * lowest band starts at 0.
	 */
	public TaxBracket getTaxBracket(double balance) {
		TaxBracket taxBracket;
		TaxBracket retTaxBracket = null;

		for (Iterator<TaxBracket> iter = this.taxBrackets.iterator(); iter.hasNext();) {
			taxBracket = iter.next();

			if (taxBracket.isInBalRange(balance)) {
				retTaxBracket = taxBracket;
				break;
			}
		}

		return retTaxBracket;
	}


	public String getName() {
		return name;
	}

	public List<String> getGroups() {
		return groups;
	}

	@Override
	public String toString() {
		return "TaxBracketGroup [name=" + name + ", groups=" + groups
				+ ", taxBrackets=" + taxBrackets + "]";
	}

	public List<TaxBracket> getTaxBrackets() {
		return taxBrackets;
	}

}
