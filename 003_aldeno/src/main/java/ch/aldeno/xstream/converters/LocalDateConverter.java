/*
 * Converts a LocalDate to and from one text value, so toString and fromString form a round trip in
 * which null is carried by a marker string. Three inputs read back as null: either marker, or a
 * string Tool.isNotEmpty rejects.
 */
package ch.aldeno.xstream.converters;

import ch.aldeno.util.Tool;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.basic.AbstractSingleValueConverter;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;

/**
 * Marshalls the {@link LocalDate} in ISO local date format. Null is represented by the fake
 * {@link #NULL_DATE}.
 */
@Deprecated
public class LocalDateConverter extends AbstractSingleValueConverter {

	/** The magic string for mapping NULL date. */
	public static final String				NULL_DATE			= "0001-01-01";
	/**
	 * Read but never written, so older data carrying this marker still loads as null.
	 */
	@Deprecated
	private static final String		NULL_DATE_OLD		= "0000-00-00";

	@SuppressWarnings("rawtypes")
	@Override
	public boolean canConvert(final Class type) {
		return LocalDate.class.equals(type);
	}

	@Override
	public Object fromString(final String str) {
		try {
			if (NULL_DATE.equals(str)) {
				return null;
			}
			if (NULL_DATE_OLD.equals(str)) {
				return null;
			}
			if (!Tool.isNotEmpty(str)) {
				return null;
			}
			return LocalDate.parse(str);
		} catch (Exception e) {
			// Any parse failure, such as non-ISO text or an impossible day, is reported as a
			// ConversionException carrying the input text.
			throw new ConversionException("Cannot parse date " + str);
		}
	}

	@Override
	public String toString(final Object obj) {
		if (Tool.isNotEmpty(obj)) {
			return DateTimeFormatter.ISO_LOCAL_DATE.format((TemporalAccessor) obj);
		} else {
			return NULL_DATE;
		}
	}

}
