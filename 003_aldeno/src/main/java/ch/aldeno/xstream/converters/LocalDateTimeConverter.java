/*
 * Converts a LocalDateTime to and from one text value. Writing gives ISO date-time text, or
 * NULL_DATE_TIME for null. Reading turns either marker or empty text into null, turns short
 * date-only text into that day at midnight, and otherwise expects full ISO date-time text.
 */
package ch.aldeno.xstream.converters;

import ch.aldeno.util.Tool;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;

/**
 * Marshalls the {@link LocalDateTime} in ISO local date-time format. Null is written as the fake
 * {@link #NULL_DATE_TIME}; {@link #NULL_DATE} is also read as null.
 */
@Deprecated
public class LocalDateTimeConverter extends AbstractSingleValueConverter {

	/** The magic string for mapping NULL date. */
	public static final String				NULL_DATE			= "0001-01-01";

	private static final String				NULL_DATE_TIME		= "0000-01-01T00:00:00";

	@SuppressWarnings("rawtypes")
	@Override
	public boolean canConvert(final Class type) {
		return LocalDateTime.class.equals(type);
	}

	@Override
	public Object fromString(final String str) {
		try {
			if (NULL_DATE.equals(str)) {
				return null;
			}
			if (NULL_DATE_TIME.equals(str)) {
				return null;
			}
			if (!Tool.isNotEmpty(str)) {
				return null;
			}
			// Ten characters or fewer is taken as a date alone. A yyyy-MM-dd string has exactly
			// ten characters and becomes that day at 00:00; anything longer must parse as a full
			// date-time.
			if (str.length() <= 10) {
				return LocalDateTime.of(LocalDate.parse(str), LocalTime.MIDNIGHT);
			} else {
				return LocalDateTime.parse(str);
			}
		} catch (Exception e) {
			// Any failure becomes a ConversionException with the input text, including a short
			// string that is not a valid date.
			throw new ConversionException("Cannot parse date " + str);
		}
	}

	@Override
	public String toString(final Object obj) {
		if (Tool.isNotEmpty(obj)) {
			return DateTimeFormatter.ISO_LOCAL_DATE_TIME.format((TemporalAccessor) obj);
		} else {
			return NULL_DATE_TIME;
		}
	}

	/**
	 * Prints the ISO date and date-time forms of the current moment and of year zero, then ends
	 * the JVM.
	 */
	public static void main(final String[] args) {
		LocalDateTime d = LocalDateTime.now();
		System.out.println(DateTimeFormatter.ISO_LOCAL_DATE.format(d));
		System.out.println(DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(d));

		System.out.println(DateTimeFormatter.ISO_LOCAL_DATE.format(LocalDate.of(0, 1, 1)));
		System.out.println(DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(LocalDateTime.of(0, 1, 1, 0, 0)));
		System.exit(0);

	}

}
