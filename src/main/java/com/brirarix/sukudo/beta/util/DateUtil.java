/*
 * Turns milliseconds into a clock string, dropping the fraction of a second.
 */
package com.brirarix.sukudo.beta.util;

import java.util.Locale;

public class DateUtil {

	/**
	 * Milliseconds as mm:ss, with the hours in front past an hour (h:mm:ss).
	 */
	public static String formatTime(long time) {
		long seconds = time / 1000;
		long hours = seconds / 3600;
		if (hours > 0) {
			// For example, 3725000 ms is 3725 s and gives "1:02:05".
			return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
		}
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
