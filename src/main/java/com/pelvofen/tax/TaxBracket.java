/*
 * One balance band of a tax and its charge, which is either a percentage of the balance or a fixed
 * sum. The class computes, applies and displays that charge.
 */
package com.pelvofen.tax;

import com.pelvofen.core.util.NumberFormat;

public class TaxBracket {

	private String name;
	private double minBalance;
	private double maxBalance;
	private TaxAmountType taxAmountType;
	private double taxAmount;

	public TaxBracket(String name, double minBalance, double maxBalance, TaxAmountType taxAmountType, double taxAmount) {
		this.name = name;
		this.minBalance = minBalance;
		// A negative maximum means the band has no upper limit.
		if (maxBalance < 0) {
			maxBalance = Double.MAX_VALUE;
		}
		this.maxBalance = maxBalance;
		this.taxAmountType = taxAmountType;
		this.taxAmount = taxAmount;
	}

	/**
	 * The lower bound is exclusive and the upper bound inclusive. With min 0 and max 1000, a
	 * balance of 0 is out and 1000 is in, so bands 0-1000 and 1000-5000 don't overlap.
	 */
	public Boolean isInBalRange(double balance) {
		return ((balance > minBalance) && (balance <= maxBalance));
	}

	public double applyTax(double balance) {
		return balance - getAmountTaxed(balance);
	}

	public double getAmountTaxed(double balance) {
		double amountTaxed = 0;

		switch (taxAmountType) {
		case PERCENT:
			// taxAmount is a percentage, so 10 on a balance of 2500 taxes 250.
			amountTaxed = balance * (taxAmount / 100);
			break;
		case FIXED:
			// A fixed charge ignores the balance.
			amountTaxed = taxAmount;
			break;
		}

		return amountTaxed;
	}

	public String getName() {
		return name;
	}

	public double getMinBalance() {
		return minBalance;
	}

	public double getMaxBalance() {
		return maxBalance;
	}

	public double getTaxAmount() {
		return taxAmount;
	}
	/**
	 * Percent amounts get a trailing % sign, and fixed amounts get a leading $.
	 */
	public String getTaxAmountString() {
		String taxAmountString = NumberFormat.formatNumber(taxAmount);

		switch (taxAmountType) {
		case PERCENT:
			taxAmountString += "%";
			break;
		case FIXED:
			taxAmountString = "$" + taxAmountString;
			break;
		}
		return taxAmountString;
	}

	public TaxAmountType getTaxAmountType() {
		return taxAmountType;
	}

	@Override
	public String toString() {
		return "TaxBracket [name=" + name + ", minBalance=" + minBalance
				+ ", maxBalance=" + maxBalance + ", taxAmountType="
				+ taxAmountType + ", taxAmount=" + taxAmount + "]";
	}
	
	public enum TaxAmountType {
		PERCENT, FIXED;
	}
}
