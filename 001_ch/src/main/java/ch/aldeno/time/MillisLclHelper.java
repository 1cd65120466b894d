/*
 * Converts an epoch time to milliseconds since local midnight in the system default zone. The
 * midnight of the last day seen is cached in a static field, so most calls need only one
 * subtraction. The Date and no-argument overloads both funnel into the long version.
 */
package ch.aldeno.time;

import java.time.Instant;
import java.time.ZoneId;
import java.util.Date;

public class MillisLclHelper {

	/**
	 * The value -1 means no day is cached yet. Any time of at least one day then lies a day or
	 * more past it, which forces the first computation.
	 */
	private static long millisMidnightOffset = -1;

	public static long millisSinceMidnight() {
		long millis = System.currentTimeMillis();
		return millisSinceMidnight(millis);
	}

	public static long millisSinceMidnight(final Date date) {
		return millisSinceMidnight(date.getTime());
	}

	public static long millisSinceMidnight(final long millis) {
		// Values below one day are taken as already being a time of day and are returned
		// unchanged.
		if (millis < DateUtils.DAY_IN_MILLIS) {
			return millis;
		} else {
			// The cached local midnight is refreshed when the time lies before it or a day or more after.
			if (millis < millisMidnightOffset || millis - millisMidnightOffset >= DateUtils.DAY_IN_MILLIS) {
				// calculate updated offset for the day of millis
				final ZoneId zone = ZoneId.systemDefault();
				// atStartOfDay(zone) gives the first valid instant of that local date, which
				// matters when a zone's clock shift skips midnight.
				millisMidnightOffset = Instant.ofEpochMilli(millis).atZone(zone).toLocalDate().atStartOfDay(zone).toInstant()
						.toEpochMilli();
			}
			return millis - millisMidnightOffset;
		}
	}

	/**
	 * TEST
	 */
	public static void main(String... args) {
		System.out.println("current millis since midnight (local) = " + millisSinceMidnight());
		System.out.println("current hours since midnight (local) = " + (millisSinceMidnight() / (60 * 60 * 1000f)));
		System.out.println("current days since midnight (local) = " + (millisSinceMidnight() / (24 * 60 * 60 * 1000f)));
		// This is the difference of the two times of day in hours, e.g. 2.0 when local time runs
		// two hours ahead of UTC on the same date.
		System.out.println("offset in hours local to UTC = " + ((millisSinceMidnight() - MillisUtcHelper.millisSinceMidnight()) / (60f * 60f * 1000f)));
		System.exit(0);
	}
}
