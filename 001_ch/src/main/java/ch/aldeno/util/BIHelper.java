/*
 * Sign tests for BigInteger: isZero treats null as zero, isGreaterZero and isSmallerZero return
 * false for null, and the two EqualZero tests throw NullPointerException on null. They use
 * compareTo, whose result is always -1, 0 or 1, so testing c == 1 is exact.
 */
package ch.aldeno.util;

import java.math.BigInteger;

public class BIHelper {

	public static final BigInteger ZERO = BigInteger.ZERO;
	public static final BigInteger ONE = BigInteger.ONE;
	public static final BigInteger TEN = BigInteger.TEN;
	public static final BigInteger HUNDERT = new BigInteger("100");

	public static boolean isZero(BigInteger b) {
		if (b == null)
			return true;
		int c = b.compareTo(BigInteger.ZERO);
		return c == 0;
	}

	public static boolean isNotZero(BigInteger b) {
		return !isZero(b);
	}

	public static boolean isGreaterZero(BigInteger b) {
		if (b == null)
			return false;
		int c = b.compareTo(BigInteger.ZERO);
		return c == 1;
	}

	public static boolean isSmallerZero(BigInteger b) {
		if (b == null)
			return false;
		int c = b.compareTo(BigInteger.ZERO);
		return c == -1;
	}

	public static boolean isGreaterEqualZero(BigInteger b) {
		int c = b.compareTo(BigInteger.ZERO);
		return c == 0 || c == 1;
	}

	public static boolean isSmallerEqualZero(BigInteger b) {
		int c = b.compareTo(BigInteger.ZERO);
		return c == -1 || c == 0;
	}
}
