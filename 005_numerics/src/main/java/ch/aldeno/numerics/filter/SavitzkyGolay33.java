/*
 * Smooths with fixed weights over the 33 values from index-16 to index+16, giving NaN where that
 * window runs past either end.
 */
package ch.aldeno.numerics.filter;

import ch.aldeno.numerics.IVector;

public class SavitzkyGolay33 implements Filter {

	@Override
	public double filter(IVector x, final int index) {
		final int lower_index = index - 16;
		final int upper_index = index + 16;
		// Example: with 40 values only indexes 16 to 23 get a result; every other index returns
		// NaN.
		if (lower_index < 0 || upper_index >= x.size()) {
			return Double.NaN;
		}
		// Weights at -k and +k are equal, so the window is weighted symmetrically about the index;
		// any NaN in it propagates to the result.
		return 0.0369 * x.get(index -16) + 0.0025 * x.get(index -15) + -0.0190 * x.get(index -14) + -0.0297 * x.get(index -13) + -0.0316 * x.get(index -12) + -0.0266 * x.get(index -11) 
		+ -0.0163 * x.get(index -10) + -0.0024 * x.get(index -9) + 0.0139 * x.get(index -8) + 0.0312 * x.get(index -7) + 0.0484 * x.get(index -6)  
		+ 0.0646 * x.get(index -5) + 0.0790 * x.get(index -4) + 0.0909 * x.get(index -3) + 0.0997 * x.get(index -2) + 0.1052 * x.get(index -1) + 0.107 * x.get(index + 0) 
		+ 0.1052 * x.get(index +1) + 0.0997 * x.get(index +2) + 0.0909 * x.get(index +3) + 0.0790 * x.get(index +4) + 0.0646 * x.get(index +5)
		+ 0.0484 * x.get(index +6) + 0.0312 * x.get(index +7) + 0.0139 * x.get(index +8) + -0.0024 * x.get(index +9) + -0.0163 * x.get(index +10) 
		+ -0.0266 * x.get(index +11) + -0.0316 * x.get(index +12) + -0.0297 * x.get(index +13) + -0.0190 * x.get(index +14) + 0.0025 * x.get(index +15) 
		+ 0.0369 * x.get(index +16);
	}
}
