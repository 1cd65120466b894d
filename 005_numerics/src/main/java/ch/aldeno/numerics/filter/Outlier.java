/*
 * Keeps a value unless it lies more than stddevFactor standard deviations from the mean of the
 * window offset places either side of the index, in which case NaN is returned.
 */
package ch.aldeno.numerics.filter;

import ch.aldeno.numerics.IVector;
import ch.aldeno.numerics.Statistics;

public class Outlier implements Filter {

	private final int		offset;
	private final double	stddevFactor;

	public Outlier() {
		offset = 25;
		stddevFactor = 5;
	}

	public Outlier(final int offset, final double stddevFactor) {
		this.offset = offset;
		this.stddevFactor = stddevFactor;
	}

	@Override
	public double filter(IVector list, final int index) {
		final double value = list.get(index);
		// NaN Values shouldn't be possible
		if (Double.isNaN(value)) {
			return Double.NaN;
		}
		final double mean = Statistics.mean(list, index - offset, index + offset);
		final double delta = Math.abs(value - mean);
		double stddev = Statistics.standardDeviation(list, mean, index - offset, index + offset);

		// Example: mean 10, stddev 2, factor 5: value 21 (delta 11 > 10) becomes NaN, value 19 is
		// kept.
		if (delta > stddevFactor * stddev) {
			return Double.NaN;
		}
		return value;
	}

	public int getOffset() {
		return offset;
	}

	public double getStddevFactor() {
		return stddevFactor;
	}

}
