/*
 * Formats doubles to a given number of significant digits, switching between a grouped decimal
 * pattern and an exponent pattern. The static helpers derive a value's decimal exponent and its
 * integer and fraction digit counts from Double.toString. format(double, ...) compares these
 * counts with sigDigits to pick the pattern. Both patterns are static formatters shared by every
 * instance, so each call reapplies its own fraction-digit limits before formatting. Non-blank
 * input is always parsed with the decimal pattern.
 */
package ch.aldeno.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

public class ScientificFormat extends NumberFormat {
	private static final DecimalFormat DF = FormatHelper
			.createFormat("#,##0.0");

	private static final DecimalFormat SF = FormatHelper.createFormat("0.0#E0");

	/**
	 * Instances for 0 to 9 significant digits are created on first request and then reused; larger
	 * counts get a new instance on each call.
	 */
	private static ScientificFormat[] FORMAT = new ScientificFormat[10];

	public static ScientificFormat format(int sigDigits) {
		if (sigDigits < FORMAT.length) {
			if (FORMAT[sigDigits] == null) {
				FORMAT[sigDigits] = new ScientificFormat(sigDigits);
			}
			return FORMAT[sigDigits];
		}
		return new ScientificFormat(sigDigits);
	}

	public static int computeExponent(double number) {
		if (Double.isNaN(number)) {
			return 0;
		}
		if (Double.isInfinite(number)) {
			return 0;
		}
		if (number == 0) {
			return 0;
		}
		// This is the floor of log10 of the magnitude: 0.05 gives floor(-1.30) = -2, and 123.0
		// gives 2.
		return (int) Math.floor(Math.log(Math.abs(number)) / Math.log(10));
	}

	/**
	 * Counts the digits after the decimal point, taking the exponent of the
	 * scientific notation into account.
	 */
	public static int computeFractionalDigits(double number) {
		if (Double.isNaN(number)) {
			return 0;
		}
		if (Double.isInfinite(number)) {
			return 0;
		}
		String numberStr = Double.toString(number);
		int exponentIdx = numberStr.indexOf('E');

		int decimalIdx = numberStr.indexOf('.');
		// Without an exponent, the digits after '.' are counted directly, so 0.125 gives 3. For
		// "1.5E-5" there is 1 mantissa fraction digit, and subtracting the exponent -5 yields 6,
		// the fraction digits of 0.000015.
		if (exponentIdx == -1) {
			return numberStr.length() - decimalIdx - 1;
		}
		return exponentIdx - decimalIdx - 1-computeExponent(number);
	}

	
	public static int computeIntegerDigits(double number) {
		if (Double.isNaN(number)) {
			return 0;
		}
		if (Double.isInfinite(number)) {
			return 0;
		}
		String numberStr = Double.toString(number);
		int exponentIdx = numberStr.indexOf('E');

		// The index of '.' is the count of characters before the point, which includes a leading
		// minus sign; "1.2345E7" gives 1 + 7 = 8.
		if (exponentIdx == -1) {
			return numberStr.indexOf('.');
		}
		return numberStr.indexOf('.')+computeExponent(number);
	}
	
	public static boolean startsWithZero(double number){
		// Any nonzero magnitude below 1 counts, and so does zero, whose text is "0.0".
		if(computeExponent(number)<0){
			return true;
		}
		String numberStr = Double.toString(number);
		return numberStr.indexOf('0')==0;
	}

	private int sigDigits = 6;

	public ScientificFormat() {
		super();
	}

	public ScientificFormat(int sigDigits) {
		this.sigDigits = sigDigits;
	}

	@Override
	public StringBuffer format(double number, StringBuffer toAppendTo,
			FieldPosition pos) {
		
		int intDigits = computeIntegerDigits(number);
		int fraDigits = computeFractionalDigits(number);
		
		// With sigDigits 6, 1234567.0 has 7 integer digits and goes scientific. 0.123456 has 6
		// fraction digits, more than 5, and also goes scientific, while 0.12345 stays decimal.
		boolean useScientificFormat=false;
		if (intDigits > sigDigits) {
			useScientificFormat=true;
		} else if (startsWithZero(number)) {
			if(fraDigits > sigDigits - 1){
				useScientificFormat=true;
			}
		}
		
		if (useScientificFormat) {
			SF.setMinimumFractionDigits(1);
			SF.setMaximumFractionDigits(sigDigits - 1);
			return SF.format(number, toAppendTo, pos);
		} else {
			DF.setMinimumFractionDigits(1);
			// Allows the fraction digits left after the integer part: 3.33333 has 1 integer digit
			// and keeps up to 5 decimals.
			DF.setMaximumFractionDigits(sigDigits - intDigits);
			return DF.format(number, toAppendTo, pos);
		}
	}

	@Override
	public StringBuffer format(long number, StringBuffer toAppendTo,
			FieldPosition pos) {
		return this.format((double) number, toAppendTo, pos);
	}

	@Override
	public Number parse(String source, ParsePosition parsePosition) {
		// Blank input gives 0.0. A DF result that is not a Number becomes NaN, and either way the
		// value is returned as a Double.
		if (Tool.isNotBlank(source)) {
			Object obj = DF.parseObject(source, parsePosition);
			return obj instanceof Number ? ((Number) obj).doubleValue()
					: Double.NaN;
		}
		return 0.0;
	}

	public static String format4(double number) {
		return format(4).format(number);
	}

	public static String format6(double number) {
		return format(6).format(number);
	}

	public static String format9(double number) {
		return format(9).format(number);
	}
	
	/**
	 * Always shows exactly numFracDigits decimals, rounding half up on a fresh formatter, so 1.25
	 * with 1 digit gives 1.3.
	 */
	public static String formatNum(double number, int numFracDigits){
		DecimalFormat df = new DecimalFormat("#,##0.0");
		df.setRoundingMode(RoundingMode.HALF_UP);
		df.setMinimumFractionDigits(numFracDigits);
		df.setMaximumFractionDigits(numFracDigits);
		
		return df.format(number);
	}

	public static void main(String[] args) {
		testDigits(1.1e-24);
		testDigits(0);
		testDigits(1);
		testDigits(1.1);
		testDigits(1.0 / 3.0);
		testDigits(3.333333333333333E19);
		testDigits(3.3333333333333333e-21);
		testDigits(0.12345);
		testDigits(0.123456);
		testDigits(0.12345678);
		testDigits(123456.0);
		testDigits(123456789.0);
		testDigits(1.2345678912345679E08);

		// Special cases
		testDigits(Double.NEGATIVE_INFINITY);
		testDigits(Double.POSITIVE_INFINITY);
		testDigits(Double.MIN_VALUE);
		testDigits(Double.MAX_VALUE);
		testDigits(Double.NaN);

		testDigits(333333);
		testDigits(3.33333);
		testDigits(33.3333);
		testDigits(333.333);
		testDigits(3333.33);
		testDigits(33333.3);
		testDigits(33333);
		testDigits(3.3333);
		testDigits(33.333);
		testDigits(333.33);
		testDigits(3333.3);
		testDigits(3333333);
		testDigits(3.333333);
		testDigits(33.33333);
		testDigits(333.3333);
		testDigits(3333.333);
		testDigits(33333.33);
		testDigits(333333.3);

		testParsing("1'234.567E14");
		testParsing("1'234.567E-14");
	}

	/**
	 * Prints each value, its six-digit formatting and the result of parsing that text back, or the
	 * parse error message.
	 */
	private static void testDigits(double number) {
		ScientificFormat f = new ScientificFormat();
		System.out.println("Number            = >" + number + "<");
		String str = f.format(number);
		System.out.println("Formatted         = \"" + str + "\"");
		try {
			System.out.println("Parsed            = " + f.parseObject(str));
			System.out.println("                  = "
					+ f.parseObject(str).getClass().getSimpleName());
		} catch (ParseException e) {
			System.out.println("Parsed            = " + e.getMessage());
		}
		System.out.println();
	}

	private static void testParsing(String str) {
		ScientificFormat f = new ScientificFormat();
		System.out.println("String            = " + str);
		try {
			System.out.println("Parsed            = " + f.parseObject(str));
		} catch (ParseException e) {
			System.out.println("Parsed            = " + e.getMessage());
		}
		System.out.println();
	}
}
