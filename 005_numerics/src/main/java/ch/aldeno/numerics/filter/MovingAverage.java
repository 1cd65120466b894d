/*
 * Averages the valid values in a window from lower places before to upper places after the index,
 * clipped to the vector's bounds.
 */
package ch.aldeno.numerics.filter;

import ch.aldeno.math.MathUtils;
import ch.aldeno.numerics.IVector;

public class MovingAverage implements Filter {

	private final int	lower;
	private final int	upper;

	public MovingAverage() {
		lower = 10;
		upper = 10;
	}

	public MovingAverage(final int lower, final int upper) {
		this.lower = lower;
		this.upper = upper;
	}

	@Override
	public double filter(IVector list, final int index) {
		int lower_index = index - lower;
		int upper_index = index + upper;
		if (upper_index >= list.size()) {
			upper_index = list.size() - 1;
		}
		if (lower_index < 0) {
			lower_index = 0;
		}

		int count = 0;
		double mean = 0;
		for (int i = lower_index; i <= upper_index; i++) {
			double v = list.get(i);
			if (MathUtils.isValid(v)) {
				count++;
				mean += v;
			}
		}
		// With no valid value count stays 0 and 0.0/0 gives NaN. Example: defaults, index 3 in 50
		// values averages indexes 0 to 13.
		return mean / count;
	}

	public int getLower() {
		return lower;
	}

	public int getUpper() {
		return upper;
	}

}
