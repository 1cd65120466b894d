/*
 * Smooths with nine fixed symmetric weights from index-4 to index+4; indexes fewer than four from
 * either end return NaN, as does any window holding NaN.
 */
package ch.aldeno.numerics.filter;

import ch.aldeno.numerics.IVector;

public class SavitzkyGolay9 implements Filter {

	@Override
	public double filter(IVector x, final int index) {
		final int lower_index = index - 4;
		final int upper_index = index + 4;
		if (lower_index < 0 || upper_index >= x.size()) {
			return Double.NaN;
		}
		return 0.035 * x.get(index -4) + -0.128 * x.get(index -3) + 0.07 * x.get(index -2) + 0.315 * x.get(index -1) + 0.417 * x.get(index + 0) + 0.315 * x.get(index +1) + 0.07 * x.get(index +2) + -0.128 * x.get(index +3)
		        + 0.035 * x.get(index +4);

	}
}
