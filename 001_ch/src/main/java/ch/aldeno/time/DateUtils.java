/*
 * Static helpers for calendar arithmetic. midnight() gives today's UTC midnight in epoch millis,
 * using one shared UTC Calendar. The three toDate overloads convert between java.util.Date and
 * LocalDate or LocalDateTime in the system default zone, and return null for null input.
 * MillisUtcHelper uses midnight() as its cached day offset.
 */
package ch.aldeno.time;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {

	/**
	 * 86,400,000 ms. The Millis*Helper classes treat any smaller value as already being a time of
	 * day.
	 */
	public static final long DAY_IN_MILLIS = 24L * 60 * 60 * 1000;

	private static final Calendar CALENDAR_UTC = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

	/**
	 * Liefert die Millisekunden seit dem 1.1.1970 für den Start des heutigen (UTC)
	 * Tages, also 00:00:00.000.
	 * 
	 * @return Millisekunden seit dem 1.1.1970 für 00:00:00.000
	 */
	public static long midnight() {
		// The Calendar is one shared mutable instance, so the lock keeps concurrent callers from
		// mixing their field settings.
		synchronized (CALENDAR_UTC) {
			CALENDAR_UTC.setTimeInMillis(System.currentTimeMillis());
			CALENDAR_UTC.set(Calendar.HOUR_OF_DAY, 0);
			CALENDAR_UTC.set(Calendar.MINUTE, 0);
			CALENDAR_UTC.set(Calendar.SECOND, 0);
			CALENDAR_UTC.set(Calendar.MILLISECOND, 0);
			return CALENDAR_UTC.getTimeInMillis();
		}
	}

	public static Date toDate(LocalDateTime local) {
		if (local != null) {
			return Date.from(local.atZone(ZoneId.systemDefault()).toInstant());
		}
		return null;
	}

	public static Date toDate(LocalDate local) {
		if (local != null) {
			// The date is first turned into 00:00 local time, then converted to an instant.
			return Date.from(local.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant());
		}
		return null;
	}

	public static LocalDate toDate(final Date date) {
		if (date != null) {
			Instant instant = Instant.ofEpochMilli(date.getTime());
			return LocalDateTime.ofInstant(instant, ZoneId.systemDefault()).toLocalDate();
		}
		return null;
	}
}
