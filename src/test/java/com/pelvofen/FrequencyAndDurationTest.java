/*
 * Builds TaxData straight from a TaxFrequency string to check the ticks and wording derived from
 * it, and checks the duration text from Time.
 */
package com.pelvofen;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pelvofen.config.TaxData;
import com.pelvofen.core.util.Time;
import com.pelvofen.tax.TaxNames;

import org.junit.jupiter.api.Test;

/** How a TaxFrequency is read, and how the time till the next collection is written. */
class FrequencyAndDurationTest {

	private static void assertFrequency(final String frequency, final long seconds, final String formatted) {
		TaxData taxData = new TaxData(TaxNames.PLAYER_BALANCE, true, frequency, false, "", null);
		// Twenty ticks per second, so "5m" must give 300 × 20 = 6000 ticks.
		assertEquals(seconds * 20, taxData.getTaxFrequencyTicks(), frequency);
		assertEquals(formatted, taxData.getTaxFrequencyFormated(), frequency);
	}

	@Test
	void eachUnitOfTheFrequency() {
		assertFrequency("10s", 10, "10 seconds");
		assertFrequency("5m", 300, "5 minutes");
		assertFrequency("2 h", 7200, "2 hours");
		assertFrequency("1d", 86400, "1 day");
		assertFrequency("3w", 3 * 7 * 86400, "3 weeks");
		// A unit letter that isn't known is read as days.
		assertFrequency("4x", 4 * 86400, "4 days");
	}

	@Test
	void durationsShowMonthsAndEverySmallerUnit() {
		// 35 days and 1 second show a month of 28 days plus one week; leading zero units are left
		// out, as the 3605 case gives, but every unit after the first shown follows even at zero.
		assertEquals("1 Months, 1 Weeks, 0 Days, 0 Hours, 0 Minutes, 1 Seconds", Time.getFormatedDuration(35 * 86400 + 1));
		assertEquals("1 Hours, 0 Minutes, 5 Seconds", Time.getFormatedDuration(3605));
		assertEquals("0 Seconds", Time.getFormatedDuration(0));
	}
}
