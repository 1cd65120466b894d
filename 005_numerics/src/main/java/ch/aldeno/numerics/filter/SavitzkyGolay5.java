/*
 * Smooths with five fixed symmetric weights centred on the index, which sum to 1; the first two
 * and last two indexes return NaN.
 */
package ch.aldeno.numerics.filter;

import ch.aldeno.numerics.IVector;

public class SavitzkyGolay5 implements Filter {

	@Override
	public double filter(IVector x, final int index) {
		final int lower_index = index - 2;
		final int upper_index = index + 2;
		if (lower_index < 0 || upper_index >= x.size()) {
			return Double.NaN;
		}
		return -0.086 * x.get(index -2) + 0.343 * x.get(index -1) + 0.486 * x.get(index + 0) + 0.343 * x.get(index +1) + -0.086 * x.get(index +2);

	}

}
