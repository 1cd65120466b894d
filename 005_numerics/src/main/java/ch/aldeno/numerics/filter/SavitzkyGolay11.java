/*
 * Smooths with fixed symmetric weights over the eleven values centred on the index; indexes closer
 * than five to either end return NaN.
 */
package ch.aldeno.numerics.filter;

import ch.aldeno.numerics.IVector;

public class SavitzkyGolay11 implements Filter {

	@Override
	public double filter(IVector x, final int index) {
		final int lower_index = index - 5;
		final int upper_index = index + 5;
		if (lower_index < 0 || upper_index >= x.size()) {
			return Double.NaN;
		}
		// A NaN anywhere in the window makes the result NaN.
		return 0.042 * x.get(index - 5) + -0.105 * x.get(index - 4) + -0.023 * x.get(index - 3) + 0.140 * x.get(index - 2) + 0.280 * x.get(index - 1) + 0.333 * x.get(index + 0)
		        + 0.280 * x.get(index + 1) + 0.140 * x.get(index + 2) + -0.023 * x.get(index + 3) + -0.105 * x.get(index + 4) + 0.042 * x.get(index + 5);

	}
}
