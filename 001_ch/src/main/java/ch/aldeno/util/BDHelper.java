/*
 * Comparison and division helpers for BigDecimal, most of them tolerant of null. All comparisons
 * use compareTo, which ignores scale, so 2.0 and 2.00 count as equal.
 */
package ch.aldeno.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BDHelper {

	public static final BigDecimal ZERO = BigDecimal.ZERO;
	public static final BigDecimal ONE = BigDecimal.ONE;
	public static final BigDecimal TWO = new BigDecimal("2");
	public static final BigDecimal TEN = BigDecimal.TEN;
	public static final BigDecimal HUNDRED = new BigDecimal("100");

	public static boolean hasDecimalPoint(BigDecimal b) {
		// 2.50 leaves remainder 0.50 and yields true; 2.00 leaves 0.00, which compareTo treats as
		// zero, so the result is false.
		return b.remainder(ONE).compareTo(ZERO) != 0;
	}

	/**
	 * Null counts as zero here, while the sign tests below return false on null and the two
	 * EqualZero tests throw NullPointerException.
	 */
	public static boolean isZero(BigDecimal b) {
		if (b == null)
			return true;
		int c = b.compareTo(ZERO);
		return c == 0;
	}

	public static boolean isNotZero(BigDecimal b) {
		return !isZero(b);
	}

	public static boolean isOne(BigDecimal b) {
		if (b == null)
			return false;
		int c = b.compareTo(ONE);
		return c == 0;
	}

	public static boolean isGreaterZero(BigDecimal b) {
		if (b == null)
			return false;
		int c = b.compareTo(ZERO);
		return c == 1;
	}

	public static boolean isSmallerZero(BigDecimal b) {
		if (b == null)
			return false;
		int c = b.compareTo(ZERO);
		return c == -1;
	}

	public static boolean isGreaterEqualZero(BigDecimal b) {
		int c = b.compareTo(ZERO);
		return c == 0 || c == 1;
	}

	public static boolean isSmallerEqualZero(BigDecimal b) {
		int c = b.compareTo(ZERO);
		return c == -1 || c == 0;
	}

	public static boolean isGreaterThan(BigDecimal a, BigDecimal b) {
		int c = a.compareTo(b);
		return c == 1;
	}

	public static boolean isSmallerThan(BigDecimal a, BigDecimal b) {
		int c = a.compareTo(b);
		return c == -1;
	}

	/**
	 * A zero or null numerator returns ZERO before dividing, so 0/0 gives 0; a zero divisor with a
	 * nonzero numerator still throws ArithmeticException. Example: 2 / 3 at scale 2 rounds half up
	 * to 0.67.
	 */
	public static BigDecimal saveDivide(BigDecimal nom, BigDecimal div, int scale) {
		if (isZero(nom))
			return ZERO;
		return nom.divide(div, scale, RoundingMode.HALF_UP);
	}

	public static BigDecimal saveDivide(BigDecimal nom, double div, int scale) {
		// new BigDecimal(double) takes the exact binary value, so 0.1 becomes a long decimal
		// slightly above 0.1.
		return saveDivide(nom, new BigDecimal(div), scale);
	}

	public static BigDecimal saveDivideExtra(BigDecimal nom, BigDecimal div, int scale) {
		// Also returns ZERO for a zero or null divisor, so only a nonzero divisor reaches the
		// division.
		if (isZero(div))
			return ZERO;
		return saveDivide(nom, div, scale);
	}

}
