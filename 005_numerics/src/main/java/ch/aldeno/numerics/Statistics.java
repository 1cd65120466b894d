/*
 * Computes count, mean, sample variance, skewness, minimum and maximum over a whole vector, over
 * an inclusive index window, or over a window given by x values, and packs the results into
 * StatisticsData. Count, mean, variance and skewness use only the entries that MathUtils.isValid
 * accepts, while minimum and maximum are delegated to LinAlg. Each windowed method clips its own
 * bounds, so a window may run past either end. Variance needs the mean and skewness needs both, so
 * the builders compute them in that order and pass each result into the next call.
 */
package ch.aldeno.numerics;

import ch.aldeno.math.MathUtils;
import ch.aldeno.math.MinMax;
import ch.aldeno.numerics.dn.LinAlg;
import ch.aldeno.numerics.dn.LstVector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Statistical helpers for vectors.
 */
public class Statistics {

	private static final Logger	log	= LoggerFactory.getLogger(Statistics.class);

	// ===================
	// S T A T I S T I C S
	// ===================
	public static StatisticsData statisticsData(final double x) {
		// A single value gets variance and skewness set directly to 0 instead of being computed.
		final StatisticsData data = new StatisticsData();

		data.count = 1;
		data.mean = x;
		data.variance = 0.0;
		data.skewness = 0.0;
		data.min = x;
		data.max = x;

		return data;
	}

	public static StatisticsData statisticsData(final IVector xs) {
		final StatisticsData data = new StatisticsData();

		data.count = count(xs);
		data.mean = mean(xs);
		// Reads the mean back through the getter, so variance and skewness use the value just
		// stored.
		data.variance = variance(xs, data.getMean());
		data.skewness = skew(xs, data.getMean(), data.getVariance());
		data.min = min(xs);
		data.max = max(xs);

		return data;
	}

	/**
	 * Calculate statistics of xs after removing values that are at least
	 * removeOutliersAbove away from the mean. Outliers are only removed for
	 * more than 12 valid values.
	 *
	 * @param xs The values
	 * @param removeOutliersAbove Maximum distance from the mean
	 * @return The statistics
	 */
	public static StatisticsData statisticsData(final IVector xs, final double removeOutliersAbove) {
		final StatisticsData data = statisticsData(xs);

		// data.count holds only the valid entries, so with 12 or fewer of them the unfiltered
		// statistics are returned even when a margin is set.
		if (MathUtils.isValid(removeOutliersAbove) && data.count > 12) {
			// Filter outliers
			final double xo = data.mean;
			final double margin = removeOutliersAbove;

			final LstVector noOutliers = new LstVector();

			for (int i = 0; i < xs.size(); i++) {
				final double x = xs.get(i);
				final double delta = Math.abs(x - xo);
				// The test is strict: with mean 5 and margin 3, 7.9 is kept and 8 is dropped. A
				// NaN entry also fails this comparison, so it is dropped and counted as removed.
				if (delta < margin) {
					noOutliers.add(x);
				}
			}

			final int countRemoved = xs.size() - noOutliers.size();

			if (countRemoved != 0) {
				log.warn("Removed {} of {} outliers above \u00b1{}", countRemoved, xs.size(), removeOutliersAbove);
			}

			// Filtering runs in a single pass; the statistics are recomputed on the kept values
			// without filtering again against the new mean.
			return statisticsData(noOutliers);
		}

		return data;
	}

	public static StatisticsData statisticsData(final IVector xs, int from, int to) {
		// Clip indeces
		from = Math.max(0, from);
		// After clipping, a window with from > to is empty: count is 0, mean is NaN, and variance
		// and skewness are 0.
		to = Math.min(xs.size() - 1, to);

		// Data
		final StatisticsData data = new StatisticsData();

		data.count = count(xs, from, to);
		data.mean = mean(xs, from, to);
		data.variance = variance(xs, data.getMean(), from, to);
		data.skewness = skew(xs, data.getMean(), data.getVariance(), from, to);
		data.min = min(xs, from, to);
		data.max = max(xs, from, to);

		return data;
	}

	public static StatisticsData statisticsData(final IVector xs, final double xFr, final double xTo, final IVector ys) {
		// Convert the x range to indices
		int fr = Integer.MIN_VALUE;
		int to = Integer.MAX_VALUE;

		for (int i = 0; i < xs.size(); i++) {
			final double x = xs.get(i);

			// fr becomes the first index whose x is strictly above xFr, and to becomes the index
			// before the first x strictly above xTo. For xs 1..5 with xFr 1 and xTo 4 this selects
			// indices 1 to 3 of ys. If no x exceeds xTo, to stays at Integer.MAX_VALUE and is
			// later clipped to the end of ys.
			if (x > xFr && fr == Integer.MIN_VALUE) {
				fr = i;
			}

			if (x > xTo && to == Integer.MAX_VALUE) {
				to = i - 1;
			}
		}

		// With no x above the lower bound the range is empty, not the whole series.
		if (fr == Integer.MIN_VALUE) {
			fr = xs.size();
		}

		return statisticsData(ys, fr, to);
	}

	public static MinMax minMaxData(final IVector xs) {
		final double min = min(xs);
		final double max = max(xs);

		return new MinMax(min, max);
	}

	public static MinMax minMaxData(final IVector xs, int from, int to) {
		// Clip indeces
		from = Math.max(0, from);
		to = Math.min(xs.size() - 1, to);

		final double min = min(xs, from, to);
		final double max = max(xs, from, to);

		return new MinMax(min, max);
	}

	// =====================
	// V E C T O R S T U F F
	// =====================
	public static int count(final IVector xs) {
		// Counts only entries accepted by MathUtils.isValid, which is the same count that mean,
		// variance and skewness divide by.
		int count = 0;

		for (int i = 0; i < xs.size(); i++) {
			if (MathUtils.isValid(xs.get(i))) {
				count++;
			}
		}

		return count;
	}

	public static int count(final IVector xs, int from, int to) {
		// Clip indices
		from = Math.max(0, from);
		to = Math.min(xs.size() - 1, to);

		// Find
		int count = 0;

		for (int i = from; i <= to; i++) {
			if (MathUtils.isValid(xs.get(i))) {
				count++;
			}
		}

		return count;
	}

	public static double min(final IVector xy) {
		return LinAlg.getMin(xy);
	}

	public static double min(final IVector xy, int from, int to) {
		// Clip indices
		from = Math.max(0, from);
		to = Math.min(xy.size() - 1, to);

		// Find
		return LinAlg.getMin(xy, from, to);
	}

	public static double max(final IVector xy) {
		return LinAlg.getMax(xy);
	}

	public static double max(final IVector xy, int from, int to) {
		// Clip indices
		from = Math.max(0, from);
		to = Math.min(xy.size() - 1, to);

		// Find
		return LinAlg.getMax(xy, from, to);
	}

	public static double mean(final IVector xs) {
		int count = 0;
		double sum = 0;

		for (int i = 0; i < xs.size(); i++) {
			if (MathUtils.isValid(xs.get(i))) {
				sum += xs.get(i);
				count++;
			}
		}

		// With no valid entries the mean is NaN, which StatisticsData.isValid then reports as
		// invalid.
		return (count != 0) ? sum / count : Double.NaN;
	}

	public static double mean(final IVector xs, int from, int to) {
		// Clip indeces
		from = Math.max(0, from);
		to = Math.min(xs.size() - 1, to);

		// Find
		int count = 0;
		double sum = 0;

		for (int i = from; i <= to; i++) {
			if (MathUtils.isValid(xs.get(i))) {
				sum += xs.get(i);
				count++;
			}
		}

		return (count != 0) ? sum / count : Double.NaN;
	}

	public static double variance(final IVector xs, final double mean) {
		int count = 0;
		double sum = 0.0;

		for (int i = 0; i < xs.size(); i++) {
			if (MathUtils.isValid(xs.get(i))) {
				sum += Math.pow(xs.get(i) - mean, 2.0);
				count++;
			}
		}

		// Sample variance divides by count - 1: values 1, 2, 3 with mean 2 give (1 + 0 + 1) / 2 =
		// 1. Fewer than two valid values give 0.
		return (count > 1) ? sum / (count - 1) : 0.0;
	}

	public static double variance(final IVector xs, final double mean, int from, int to) {
		// Clip indeces
		from = Math.max(0, from);
		to = Math.min(xs.size() - 1, to);

		// Find
		int count = 0;
		double sum = 0.0;

		for (int i = from; i <= to; i++) {
			if (MathUtils.isValid(xs.get(i))) {
				sum += Math.pow(xs.get(i) - mean, 2.0);
				count++;
			}
		}

		return (count > 1) ? sum / (count - 1) : 0.0;
	}

	public static double skew(final IVector xs, final double mean, final double variance) {
		int count = 0;
		double sum = 0.0;
		// Sigma comes from the variance passed in rather than being recomputed, and the sum of
		// cubed standardised deviations is divided by count, not count - 1.
		final double sigma = Math.sqrt(variance);

		for (int i = 0; i < xs.size(); i++) {
			if (MathUtils.isValid(xs.get(i))) {
				sum += Math.pow((xs.get(i) - mean) / sigma, 3.0);
				count++;
			}
		}

		return (count != 0) ? sum / count : 0.0;
	}

	public static double skew(final IVector xs, final double mean, final double variance, int from, int to) {
		// Clip indeces
		from = Math.max(0, from);
		to = Math.min(xs.size() - 1, to);

		// Find
		int count = 0;
		double sum = 0.0;
		final double sigma = Math.sqrt(variance);

		for (int i = from; i <= to; i++) {
			if (MathUtils.isValid(xs.get(i))) {
				sum += Math.pow((xs.get(i) - mean) / sigma, 3.0);
				count++;
			}
		}

		return (count != 0) ? sum / count : 0.0;
	}

	public static double standardDeviation(final IVector xs, final double mean) {
		// This is the square root of the sample variance around the given mean, so values 1, 2, 3
		// with mean 2 give 1.
		return Math.sqrt(variance(xs, mean));
	}

	public static double standardDeviation(final IVector xs, final double mean, int from, int to) {
		return Math.sqrt(variance(xs, mean, from, to));
	}

}
