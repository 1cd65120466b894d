/*
 * Splits a millisecond span into hours, minutes, seconds and milliseconds by repeated subtraction,
 * passes each part through FormatHelper, and joins them with ':' and '.'. Hours are not wrapped at
 * 24, so 90,000,000 ms gives hours 25. The main method prints sample values, including the current
 * time of day from both midnight helpers.
 */
package ch.aldeno.time;

import ch.aldeno.util.FormatHelper;

public class MillisHelper {

	private static final long TO_HRS = 60 * 60 * 1000;

	private static final long TO_MIN = 60 * 1000;

	private static final long TO_SEC = 1000;

	public static String format(long millis) {
		// Each later part first subtracts the whole units already taken. For example, 3,661,111 ms
		// gives hrs 1, min 1, sec 1 and mil 111.
		int hrs = (int) ((millis) / TO_HRS);
		int min = (int) ((millis - hrs * TO_HRS) / TO_MIN);
		int sec = (int) ((millis - hrs * TO_HRS - min * TO_MIN) / TO_SEC);
		int mil = (int) (millis - hrs * TO_HRS - min * TO_MIN - sec * TO_SEC);
		return FormatHelper.d02(hrs) + ":" + FormatHelper.d02(min) + ":" + FormatHelper.d02(sec) + "." + FormatHelper.d03(mil);
	}

	public static String formatHrMin(long millis) {
		int hrs = (int) ((millis) / TO_HRS);
		int min = (int) ((millis - hrs * TO_HRS) / TO_MIN);
		return FormatHelper.d02(hrs) + ":" + FormatHelper.d02(min);
	}

	public static String formatHrMinSec(long millis) {
		int hrs = (int) ((millis) / TO_HRS);
		int min = (int) ((millis - hrs * TO_HRS) / TO_MIN);
		int sec = (int) ((millis - hrs * TO_HRS - min * TO_MIN) / TO_SEC);
		return FormatHelper.d02(hrs) + ":" + FormatHelper.d02(min) + ":" + FormatHelper.d02(sec);
	}

	public static void main(String... args) {

		System.out.println(format(MillisLclHelper.millisSinceMidnight()));
		System.out.println(format(MillisUtcHelper.millisSinceMidnight()));

		System.out.println(format(0));
		System.out.println(format(TO_HRS));
		System.out.println(format(TO_MIN));
		System.out.println(format(TO_SEC));
		System.out.println(format(1));
		System.out.println(format(1 * TO_HRS + 1 * TO_MIN + 1 * TO_SEC + 111));
		// 86,399,999 ms is the last millisecond of a day, giving parts 23, 59, 59 and 999.
		System.out.println(format(24 * TO_HRS - 1));

		System.exit(0);
	}
}
