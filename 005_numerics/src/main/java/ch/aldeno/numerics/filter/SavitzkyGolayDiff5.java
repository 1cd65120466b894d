/*
 * Estimates the slope per index step as the least-squares slope through the five values centred on
 * the index, giving NaN within two of either end.
 */
package ch.aldeno.numerics.filter;

import ch.aldeno.numerics.IVector;
import ch.aldeno.numerics.dn.DblVector;

public class SavitzkyGolayDiff5 implements Filter {

	@Override
	public double filter(final IVector x, final int index) {
		final int lower_index = index - 2;
		final int upper_index = index + 2;
		if (lower_index < 0 || upper_index >= x.size()) {
			return Double.NaN;
		}
		return (-2d * x.get(index - 2) + -1d * x.get(index - 1) + 0d * x.get(index + 0) + 1d * x.get(index + 1) + 2d * x.get(index + 2)) / 10.0d;

	}

	public static void main(final String[] args) {
		double d = 0.1;
		// Demo: the alternating offsets cancel in the weights, so index 4 prints a slope of about
		// 1; the loop prints 0 to 4.
		final DblVector v = new DblVector(0 + d, 1d - d, 2d + d, 3d - d, 4d + d, 5d - d, 6d + d, 7d - d, 8d + d);
		System.out.println(new SavitzkyGolayDiff5().filter(v, 4));
		int pos = 9;
		for (int i = 0; i < 5; i++) {
			System.out.println((pos + 1 + i) % 5);
		}
		System.exit(0);
	}
}
