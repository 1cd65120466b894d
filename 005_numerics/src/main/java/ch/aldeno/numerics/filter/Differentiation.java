package ch.aldeno.numerics.filter;

import ch.aldeno.numerics.IVector;

/**
 * Differentiate an entry in a list.<br>
 * This is done by filtering the original raw data.<br>
 * Beware to not differentiate (the same) series of data more than once!
 */
public class Differentiation implements Filter {

	@Override
	public double filter(final IVector list, final int index) {
		final int size = list.size();

		// The one-sided formulas need five points, so a shorter vector gives NaN.
		if (size < 5) { // Return NaN
			return Double.NaN;
		} else if (index == 0) { // index==0
			return (-25 * list.get(0) + 48 * list.get(1) - 36 * list.get(2) + 16 * list.get(3) - 3 * list.get(4)) / 12;
		} else if (index == 1) { // index==1
			return (-3 * list.get(0) - 10 * list.get(1) + 18 * list.get(2) - 6 * list.get(3) + list.get(4)) / 12;
		} else if (index == size - 2) { // index == length-2
			return (-list.get(size - 5) + 6 * list.get(size - 4) - 18 * list.get(size - 3) + 10 * list.get(size - 2) + 3 * list.get(size - 1)) / 12;
		} else if (index == size - 1) { // index == length-1
			return (3 * list.get(size - 5) - 16 * list.get(size - 4) + 36 * list.get(size - 3) - 48 * list.get(size - 2) + 25 * list.get(size - 1)) / 12;
		} else {
			// central five-point difference
			return (list.get(index - 2) - 8 * list.get(index - 1) + 8 * list.get(index + 1) - list.get(index + 2)) / 12;
		}
	}
}
