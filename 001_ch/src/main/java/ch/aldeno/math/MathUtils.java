/*
 * Static numeric helpers for sign and parity tests, finiteness and tolerance checks, digit
 * counting, rounding to margins or to 1-2-5 steps, factorial, polynomial evaluation, floored
 * modulo and clamping. The methods keep no state and only call each other for the isValid checks;
 * main prints sample clamp results.
 */
package ch.aldeno.math;

import java.math.BigDecimal;
import java.util.List;

/**
 * Static Methods helping in Mathematical issues
 */
public class MathUtils {

	/**
	 * Zero and negative zero give 1.0, and NaN gives -1.0 because it fails the comparison.
	 */
	public static double signum(final double v) {
		return v >= 0 ? 1.0 : -1.0;
	}

	public static boolean isEven(final int x) {
		return x % 2 == 0;
	}

	/**
	 * Tests != 0 because Java's remainder keeps the dividend's sign, so -3 % 2 is -1 and still
	 * counts as odd.
	 */
	public static boolean isOdd(final int x) {
		return x % 2 != 0;
	}

	public static boolean isValid(final double number) {
		return !Double.isNaN(number) && !Double.isInfinite(number);
	}

	public static boolean isValid(final double number1, final double number2) {
		return isValid(number1) && isValid(number2);
	}

	public static boolean isValid(final double number1, final double number2,
			final double number3) {
		return isValid(number1) && isValid(number2) && isValid(number3);
	}

	public static boolean isMinMax(final double number) {
		return (number == Double.MAX_VALUE) || (number == Double.MIN_VALUE);
	}

	public static void swap(Double first, Double second) {
		Double temp = first;
		first = second;
		second = temp;
	}

	/**
	 * Change of base: log(2, 8) is ln 8 / ln 2 = 3.
	 */
	public static double log(final double base, final double x) {
		return Math.log(x) / Math.log(base);
	}

	/**
	 * Whole numbers such as 1200 strip to a negative scale, which the Math.max turns into 0.
	 */
	public static int numberOfFracDigits(double num) {
		// BigDecimal.valueOf throws NumberFormatException for NaN and infinities, so these guards
		// return 0 before it is reached.
		if (Double.isNaN(num))
			return 0;
		if (num == Double.MAX_VALUE)
			return 0;
		if (num == Double.MIN_VALUE)
			return 0;
		if (Double.isInfinite(num))
			return 0;
		// Counts the digits after the point of the shortest decimal text of num, so 1.25 gives 2
		// and 0.007 gives 3, where scaling the double by ten would pick up rounding digits.
		return Math.max(0, BigDecimal.valueOf(num).stripTrailingZeros().scale());

	}

	/**
	 * Counts digits of the integer part by dividing by ten until truncation gives 0: 123.4 becomes
	 * 12.34, 1.234 and then 0.1234, giving 3; any magnitude below 1 gives 0.
	 */
	public static int numberOfIntDigits(double num) {
		if (num == Double.MAX_VALUE)
			return 0;
		if (num == Double.MIN_VALUE)
			return 0;
		int numdigits = 0;
		while ((int) num != 0) {
			num /= 10;
			numdigits++;
		}
		return numdigits;
	}

	/**
	 * For example 340 has exponent 2 and scales to 3.4, which goes up to 5, giving 500; a scaled
	 * value of exactly 1 stays unchanged.
	 */
	public static double roundUp(double val) {
		// rounds up to the next 1-2-5 step within the value's decade
		int exponent = (int) Math.floor(Math.log10(val));

		val *= Math.pow(10, -exponent);

		if (val > 5) {
			val = 10;
		} else if (val > 2) {
			val = 5;
		} else if (val > 1) {
			val = 2;
		}
		return val * Math.pow(10, exponent);
	}

	/**
	 * Always adds one extra margin beyond the ceiling multiple: val 7 and margin 5 give ceil(1.4)
	 * * 5 + 5 = 15, and roundDown gives floor(1.4) * 5 - 5 = 0.
	 */
	public static double roundUp(double val, double margin) {
		return Math.ceil(val / margin) * margin + margin;
	}

	public static double roundDown(double val, double margin) {
		return Math.floor(val / margin) * margin - margin;
	}

	public static int roundUp(int val, int margin) {
		return ((int) (Math.ceil((double) val / margin) * margin)) + margin;
	}

	public static int roundDown(int val, int margin) {
		return ((int) (Math.floor((double) val / margin) * margin)) - margin;
	}

	/**
	 * Negative n gives 0; 20! is the largest factorial that fits a long, so larger n overflows.
	 */
	public static long fak(int n) {
		if (n < 0)
			return 0;
		if (n <= 1)
			return 1;
		else
			return n * fak(n - 1);
	}

	public static double[] toArray(final List<Double> vector) {
		final int count = vector.size();
		final double[] array = new double[count];
		for (int i = 0; i < count; i++) {
			array[i] = vector.get(i);
		}
		return array;
	}

	/**
	 * The int cast truncates toward zero, so only values just beyond an integer in magnitude snap:
	 * 3.0004 with smallest 0.001 gives 3, while 2.9996 stays.
	 */
	public static double removeSmallValues(final double value,
			final double smallest) {
		int base = (int) value;
		if (Math.abs(value - base) < smallest) {
			return base;
		}
		return value;
	}

	/**
	 * Coefficients run from the constant term upward: {1, 2, 3} at x = 2 gives 1 + 4 + 12 = 17.
	 */
	public static double computePolynom(final double[] polynom, final double x) {
		double y = 0.0;
		for (int i = 0; i < polynom.length; i++) {
			y += polynom[i] * Math.pow(x, i);
		}
		return y;
	}

	/**
	 * Floored modulo, so the result takes the sign of x: fmod(-1, 3) is -1 - 3 * floor(-0.33) = 2,
	 * where -1 % 3 gives -1.
	 */
	public static double fmod(final double y, final double x) {
		return y - x * Math.floor(y / x);
	}

	public static boolean isEqual(final double a, final double b,
			final double maxDelta) {
		final double delta = Math.abs(b - a);
		return (delta < maxDelta);
	}

	public static boolean isNotEqual(final double a, final double b,
			final double maxDelta) {
		return !isEqual(a, b, maxDelta);
	}

	public static boolean isInRange(final double value, final double min,
			final double max) {
		return isValid(value) && ((value >= min) && (value <= max));
	}

	public static boolean isZero(final double value) {
		return value == 0.0;
	}

	public static boolean isNotZero(final double value) {
		return value != 0.0;
	}

	public static long toLong(final double v) {
		return Math.round(v);
	}

	public static long toLong(final float v) {
		return Math.round(v);
	}

	public static int toInt(final double v) {
		return Math.round((float) v);
	}

	public static int toInt(final float v) {
		return Math.round(v);
	}

	/**
	 * When min exceeds max the result is max for every v.
	 */
	public static int clamp(int v, int min, int max) {
		return Math.min(Math.max(v, min), max);
	}

	public static float clamp(float v, float min, float max) {
		return Math.min(Math.max(v, min), max);
	}

	public static double clamp(double v, double min, double max) {

		return Math.min(Math.max(v, min), max);
	}

	
	
	public static void main(String[] args) {
		System.out.println("clamp(0,1,3) = " + clamp(0, 1, 3));
		System.out.println("clamp(4,1,3) = " + clamp(4, 1, 3));
		System.out.println("clamp(1,1,3) = " + clamp(1, 1, 3));
		System.out.println("clamp(3,1,3) = " + clamp(3, 1, 3));
		System.out.println("clamp(2,1,3) = " + clamp(2, 1, 3));
		System.out.println("clamp(-2,-1,+0) = " + clamp(-2, -1, 0));
		System.out.println("clamp(-0.9,-1,+0) = " + clamp(-0.9, -1, 0));
		System.exit(0);
	}

}
