/*
 * Turns numbers into display strings with grouping separators, and shows each type's exact maximum
 * value as (Infinity).
 */
package com.pelvofen.core.util;

import java.text.DecimalFormat;

public class NumberFormat {
	
	private static final String MAX_DISPLAY_VALUE = "(Infinity)";
	
	/**
	 * Allows up to two decimals and drops trailing zeros. For example 1234.5 gives 1,234.5, and
	 * 0.125 gives 0.12 under DecimalFormat's default half-even rounding, using the default
	 * locale's symbols.
	 */
	private static DecimalFormat decimalFormat = new DecimalFormat("#,###.##");
	private static DecimalFormat integerFormat = new DecimalFormat("#,###");
	
	public static String formatNumber(Double number){
		// The boxed argument is unboxed for this comparison, so a null throws, and only the exact
		// maximum matches.
		if(number == Double.MAX_VALUE){
			return MAX_DISPLAY_VALUE;
		}
		return decimalFormat.format(number);
	}
	
	public static String formatNumber(Float number){
		if(number == Float.MAX_VALUE){
			return MAX_DISPLAY_VALUE;
		}
		return decimalFormat.format(number);
	}
	
	public static String formatNumber(Integer number){
		if(number == Integer.MAX_VALUE){
			return MAX_DISPLAY_VALUE;
		}
		return integerFormat.format(number);
	}
	
	public static String formatNumber(Long number){
		if(number == Long.MAX_VALUE){
			return MAX_DISPLAY_VALUE;
		}
		return integerFormat.format(number);
	}
}
