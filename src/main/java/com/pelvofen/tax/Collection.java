/*
 * Holds a named list of tax bracket groups and picks the one that applies to a permission group
 * name. A group that explicitly lists the name is preferred, and a catch-all group is the
 * fallback.
 */
package com.pelvofen.tax;

import java.util.Iterator;
import java.util.List;

public class Collection {

	private String name;
	private List<TaxBracketGroup> taxBracketGroups;

	public Collection(String name, List<TaxBracketGroup> taxBracketGroups) {
		this.name = name;
		this.taxBracketGroups = taxBracketGroups;
	}

	/**
	 * An explicit match ends the search at once; otherwise the last applicable group seen is kept.
	 * For example, groups A{vip} and B{} give A for vip and B for member, and an empty list gives
	 * null.
	 */
	public TaxBracketGroup getTaxBracketGroup(String group) {
		TaxBracketGroup taxBracketGroup;
		TaxBracketGroup retTaxBracketGroup = null;

		for (Iterator<TaxBracketGroup> iter = this.taxBracketGroups.iterator(); iter.hasNext();) {
			taxBracketGroup = iter.next();

			if (taxBracketGroup.containsGroup(group)) {
				retTaxBracketGroup = taxBracketGroup;
				break;
			} else if (taxBracketGroup.isApplicable(group)) {
				// default tax
				retTaxBracketGroup = taxBracketGroup;
			}
		}
		return retTaxBracketGroup;
	}

	public String getName() {
		return name;
	}

	public List<TaxBracketGroup> getTaxBracketGroups() {
		return taxBracketGroups;
	}
}
