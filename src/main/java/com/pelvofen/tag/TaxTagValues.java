/*
 * Gathers the placeholder tag values used to fill tax messages. Each block adds its tags only when
 * the inputs it reads are non-null, so callers get just the tags their context supports. The
 * player and economy go to the parent, which receives them even when null. The list of all tax
 * names is the one tag this class adds in every case, and it is read from the plugin's shared
 * instance.
 */
package com.pelvofen.tag;

import com.pelvofen.TaxesPlugin;
import com.pelvofen.core.tag.EconTagValues;
import com.pelvofen.core.tag.Tag;
import com.pelvofen.core.tag.Value;
import com.pelvofen.tax.Tax;
import com.pelvofen.tax.TaxBracket;
import com.pelvofen.tax.TaxBracketGroup;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.entity.Player;

public class TaxTagValues extends EconTagValues {

	public TaxTagValues() {
		// With every argument null, the tax name list is the only tag added here.
		this(null, null, null, null, null, null, null);
	}
	
	public TaxTagValues(Tax tax) {
		// Only the tax data tags and the tax name list are added, which fits broadcasts that
		// concern a tax rather than a player.
		this(null, null, tax, null, null, null, null);
	}
	
	/**
	 * Build a new TagValues instance based on the parameters passed into the constructor
	 * @param p
	 * @param econ
	 * @param tax
	 * @param taxBracketGroup
	 * @param taxBracket
	 * @param preTaxBalance
	 * @param amountTaxed
	 */
	public TaxTagValues(Player p, Economy econ, Tax tax, TaxBracketGroup taxBracketGroup, TaxBracket taxBracket, Double preTaxBalance, Double amountTaxed) {
		super(p, econ);
				
		if(preTaxBalance != null) {
			addTagValuePair(Tag.PRE_TAX_BALANCE, new Value(preTaxBalance));
		}
		
		// Post Tax Balance
		if(preTaxBalance != null && p != null && econ != null && tax != null && amountTaxed != null) {
			// The remaining balance is derived as preTaxBalance minus amountTaxed, so 1000.0 taxed
			// 50.0 gives 950.0. It needs all five inputs, not just the two in the subtraction.
			addTagValuePair(Tag.POST_TAX_BALANCE, new Value((preTaxBalance - amountTaxed)));
		}
		
		// Amount Taxed
		if(preTaxBalance != null && p != null && econ != null && tax != null && amountTaxed != null) {
			addTagValuePair(Tag.TAX_AMOUNT_TAXED, new Value(amountTaxed));
		}
		
		// Tax Bracket
		if(taxBracket != null) {
			addTagValuePair(Tag.TAX_BRACKET_AMOUNT, new Value(taxBracket.getTaxAmountString()));
			addTagValuePair(Tag.TAX_BRACKET_AMOUNT_TYPE, new Value(taxBracket.getTaxAmountType().name()));
			addTagValuePair(Tag.TAX_BRACKET_NAME, new Value(taxBracket.getName()));
			addTagValuePair(Tag.TAX_BRACKET_MIN, new Value(taxBracket.getMinBalance()));
			addTagValuePair(Tag.TAX_BRACKET_MAX, new Value(taxBracket.getMaxBalance()));
		}
		
		// Tax Data
		if(tax != null) {
			addTagValuePair(Tag.TAX_NEXT_COLLECTION_TIME, new Value(tax.getTimeTilNextTaxFormated()));
			addTagValuePair(Tag.TAX_NAME, new Value(tax.getTaxData().getName().getName()));
			addTagValuePair(Tag.TAX_ENABLED, new Value(tax.getTaxData().isEnabled()));
			addTagValuePair(Tag.TAX_FREQUENCY, new Value(tax.getTaxData().getTaxFrequencyFormated()));
			addTagValuePair(Tag.TAX_DEPOSIT_ENABLED, new Value(tax.getTaxData().isDepositAccountEnabled()));
			addTagValuePair(Tag.TAX_DEPOSIT_ACCOUNT, new Value(tax.getTaxData().getDepositAccountName()));
			addTagValuePair(Tag.TAX_COLLECTION_NAME, new Value(tax.getCollection().getName()));
		}
		
		// Tax Bracket Group
		if(taxBracketGroup != null) {
			addTagValuePair(Tag.TAX_BRACKET_GROUP_NAME, new Value(taxBracketGroup.getName()));
			addTagValuePair(Tag.TAX_BRACKET_GROUP_GROUPS, new Value(taxBracketGroup.getGroups()));
		}
		
		// Tax Name List
		addTagValuePair(Tag.TAX_NAME_LIST, new Value(((TaxesPlugin) TaxesPlugin.getInstance()).getTaxNames()));
	}

}
