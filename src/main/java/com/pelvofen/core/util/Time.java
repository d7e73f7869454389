/*
 * Provides clock and duration helpers: the current time in game ticks, and a seconds count split
 * into months through seconds as readable text.
 */
package com.pelvofen.core.util;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Time {
	
	/**
	 * Time constants
	 */
	private static final long SECONDS_PER_MONTH = 2419200;
	private static final long SECONDS_PER_DAY = 86400;
	private static final long SECONDS_PER_WEEK = 604800;
	private static final long SECONDS_PER_HOUR = 3600;
	private static final long SECONDS_PER_MINUTE = 60;
	
	public static long getCurrentTimeInTicks() {
		// Truncates wall-clock milliseconds to whole seconds and then multiplies by 20 ticks per
		// second. For example 1500 ms gives 1 second, which is 20 ticks.
		return TimeUnit.SECONDS.convert(new Date().getTime(), TimeUnit.MILLISECONDS) * 20;
	}
	
	public static String getFormatedDuration(long timeInSeconds){
		String formatedDuration = "";
		// Takes units off from the largest down, with each remainder feeding the next division.
		// For example 90061 seconds gives 1 day, 1 hour, 1 minute and 1 second.
		long months = timeInSeconds / SECONDS_PER_MONTH;
		timeInSeconds -= months * SECONDS_PER_MONTH;
		long weeks = timeInSeconds / SECONDS_PER_WEEK;
		timeInSeconds -= weeks * SECONDS_PER_WEEK;
		long days = timeInSeconds / SECONDS_PER_DAY;
		timeInSeconds -= days * SECONDS_PER_DAY;
		long hours = timeInSeconds / SECONDS_PER_HOUR;
		timeInSeconds -= hours * SECONDS_PER_HOUR;
		long minutes = timeInSeconds / SECONDS_PER_MINUTE;
		timeInSeconds -= minutes * SECONDS_PER_MINUTE;
		
		if(months > 0){
			formatedDuration += String.format("%d Months, ", months);
		}
		// Once a larger unit is non-zero, every smaller unit is printed even when it is zero, so
		// 86401 reads 1 Days, 0 Hours, 0 Minutes, 1 Seconds.
		if(months > 0 || weeks > 0){
			formatedDuration += String.format("%d Weeks, ", weeks);
		}
		if(months > 0 || weeks > 0 || days > 0){
			formatedDuration += String.format("%d Days, ", days);
		}
		if(months > 0 || weeks > 0 || days > 0 || hours> 0){
			formatedDuration += String.format("%d Hours, ", hours);
		}
		if(months > 0 || weeks > 0 || days > 0 || hours> 0 || minutes > 0){
			formatedDuration += String.format("%d Minutes, ", minutes);
		}
		// Seconds always appear, so 0 gives "0 Seconds". Negative input produces quotients that
		// fail every greater-than-zero test, so only the leftover seconds are printed: -100000
		// gives "-40 Seconds".
		formatedDuration += String.format("%d Seconds", timeInSeconds);
		return formatedDuration;
	}
}
