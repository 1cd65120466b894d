package ch.aldeno.numerics;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.DoublePropertyImpTyp;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.IntegerPropertyImplTyp;
import ch.aldeno.math.MathUtils;
import ch.aldeno.util.ScientificFormat;

import java.beans.PropertyChangeSupport;

import lombok.EqualsAndHashCode;

/**
 * Statistical summary of a set of values.
 */
@EqualsAndHashCode
public class StatisticsData implements IPropertySupport {

	public static final String	PROP_COUNT		= "count";
	public static final String	PROP_MEAN		= "mean";
	public static final String	PROP_VARIANCE	= "variance";
	public static final String	PROP_SKEWNESS	= "skewness";
	public static final String	PROP_MIN		= "min";
	public static final String	PROP_MAX		= "max";

	// Makes sure the FX platform is initialized before properties are used
	private static final boolean	dummy	= Fx.initializePlatform();

	/**
	 * Stays null until createPropertyChangeSupport is called.
	 */
	private transient volatile PropertyChangeSupport	propertyChangeSupport;

	/**
	 * min and max have no property objects; setMin and setMax fire their events directly.
	 */
	private final transient DoublePropertyImpTyp	skewnessProperty	= new SkewnessPropertyImpl();
	private final transient DoublePropertyImpTyp	varianceProperty	= new VariancePropertyImpl();
	private final transient DoublePropertyImpTyp	meanProperty		= new MeanPropertyImpl();
	private final transient IntegerPropertyImplTyp	countProperty		= new CountPropertyImpl();

	/**
	 * Lombok's equals and hashCode use only these six fields, leaving out the transient property
	 * objects and the change support. The fields are package-private so Statistics fills them
	 * directly, which fires no change events.
	 */
	int		count		= 0;

	double	mean		= Double.NaN;

	double	variance	= Double.NaN;

	double	skewness	= Double.NaN;

	// Double.MAX_VALUE marks an unset minimum
	double	min			= Double.MAX_VALUE;

	// -Double.MAX_VALUE marks an unset maximum
	double	max			= -Double.MAX_VALUE;

	/**
	 * Transfer data to current instance.
	 *
	 * @param d The source data
	 */
	public void fill(final StatisticsData d) {
		// Each setter fires its own change event. min and max are copied raw, sentinels included.
		this.setCount(d.count);
		this.setMean(d.mean);
		this.setVariance(d.variance);
		this.setSkewness(d.skewness);
		this.setMin(d.min);
		this.setMax(d.max);
	}

	/**
	 * Reset to initial values.
	 */
	public void clear() {
		// Restores the field initializers, including the min/max sentinels, firing one event per
		// field.
		this.setCount(0);
		this.setMean(Double.NaN);
		this.setVariance(Double.NaN);
		this.setSkewness(Double.NaN);
		this.setMin(Double.MAX_VALUE);
		this.setMax(-Double.MAX_VALUE);
	}

	/**
	 * @return The standard deviation.
	 */
	public double getStdDev() {
		// NaN while the variance is unset.
		return Math.sqrt(this.getVariance());
	}

	/**
	 * @return The relative standard deviation.
	 */
	public double getStdDevRel() {
		// For std dev 2 and mean -4 this gives 0.5. A zero mean gives infinity or NaN.
		return this.getStdDev() / Math.abs(this.getMean());
	}

	/**
	 * @return The relative standard deviation in percent.
	 */
	public double getStdDevPer() {
		// A relative value of 0.5 gives 50.
		return 100 * this.getStdDevRel();
	}

	/**
	 * @return The mean.
	 */
	public double avg() {
		return this.mean;
	}

	/**
	 * Return the standard deviation relative to the range. The range is a
	 * priori knowledge. It may be [0..100] for percentages, etc.
	 *
	 * @param range Range of measurement.
	 * @return The relative standard deviation
	 */
	public double stdDevRel(final double range) {
		// For std dev 5 and range 100 this gives 0.05.
		return this.getStdDev() / range;
	}

	/**
	 * Return the absolute accuracity. The reference is the ideal value.
	 *
	 * @param reference Reference value.
	 * @return The absolute accuracy
	 */
	public double accuracyAbs(final double reference) {
		// Positive when the mean lies above the reference.
		return this.getMean() - reference;
	}

	/**
	 * Return the relative accuracity. The reference is the ideal value. The
	 * range is a priori knowledge. It may be [0..100] for percentages, etc.
	 *
	 * @param range Range of measurement.
	 * @param reference Reference value.
	 * @return The relative accuracy
	 */
	public double accuracyRel(final double range, final double reference) {
		// For mean 52, reference 50 and range 100 this gives 0.02.
		return (this.getMean() - reference) / range;
	}

	/**
	 * Return the delta relative to the range. The range is a priori knowledge.
	 * It may be [0..100] for percentages, etc.
	 *
	 * @param range Range of measurement.
	 * @return The relative delta
	 */
	public double deltaRel(final double range) {
		return this.getDelta() / range;
	}

	@Override
	public String toString() {
		final StringBuilder b = new StringBuilder();

		b.append("Count=");
		b.append(this.getCount());

		b.append(", Mean=");
		b.append(ScientificFormat.format6(this.getMean()));

		b.append(", Min=");
		b.append(ScientificFormat.format6(this.getMin()));

		b.append(", Max=");
		b.append(ScientificFormat.format6(this.getMax()));

		b.append(", Delta=");
		b.append(ScientificFormat.format6(this.getDelta()));

		b.append(", StdDev=");
		b.append(ScientificFormat.format6(this.getStdDev()));

		return b.toString();
	}

	public String toHtmlString() {
		final StringBuilder b = new StringBuilder();

		// Mean, min, max and delta are appended unformatted. The first StdDev line is absolute and
		// the second is in percent.
		b.append("<html>");

		b.append("<br>");
		b.append("Count = ");
		b.append(this.getCount());

		b.append("<br>");
		b.append("Mean = ");
		b.append(this.getMean());

		b.append("<br>");
		b.append("Min = ");
		b.append(this.getMin());

		b.append("<br>");
		b.append("Max = ");
		b.append(this.getMax());

		b.append("<br>");
		b.append("Delta = ");
		b.append(this.getDelta());

		b.append("<br>");
		b.append("StdDev = ");
		b.append(ScientificFormat.format6(this.getStdDev()));

		b.append("<br>");
		b.append("StdDev = ");
		b.append(ScientificFormat.format6(this.getStdDevPer()));
		b.append("%");

		return b.toString();
	}

	public double getMin() {
		// Maps the sentinel to NaN, so an unset minimum reads as NaN. A real minimum of
		// Double.MAX_VALUE also reads as NaN.
		return (this.min != Double.MAX_VALUE) ? this.min : Double.NaN;
	}

	public double getMax() {
		return (this.max != -Double.MAX_VALUE) ? this.max : Double.NaN;
	}

	public double getMinMaxAbs() {
		// NaN if min or max is unset, because abs and max pass NaN through.
		return Math.max(Math.abs(this.getMin()), Math.abs(this.getMax()));
	}

	public double getDelta() {
		// NaN if min or max is unset. For min 2 and max 7 this gives 5.
		return this.getMax() - this.getMin();
	}

	public double getDeltaRel() {
		// A zero mean gives infinity or NaN.
		return this.getDelta() / Math.abs(this.getMean());
	}

	public double getDeltaPer() {
		return 100 * this.getDeltaRel();
	}

	public boolean isValid() {
		// Only the mean is checked; count, min and max do not affect validity.
		return MathUtils.isValid(this.mean);
	}

	// ===================
	// P R O P E R T I E S
	// ===================
	public int getCount() {
		return this.countProperty.get();
	}

	public void setCount(final int value) {
		this.countProperty.set(value);
	}

	public IntegerPropertyImplTyp countProperty() {
		return this.countProperty;
	}

	public PropertyChangeSupport getPropertyChangeSupport() {
		return this.propertyChangeSupport;
	}

	public void createPropertyChangeSupport() {
		this.propertyChangeSupport = new PropertyChangeSupport(this);
	}

	public double getMean() {
		return this.meanProperty.get();
	}

	public void setMean(final double value) {
		this.meanProperty.set(value);
	}

	public DoublePropertyImpTyp meanProperty() {
		return this.meanProperty;
	}

	public double getVariance() {
		return this.varianceProperty.get();
	}

	public void setVariance(final double value) {
		this.varianceProperty.set(value);
	}

	public DoublePropertyImpTyp varianceProperty() {
		return this.varianceProperty;
	}

	public double getSkewness() {
		return this.skewnessProperty.get();
	}

	public void setSkewness(final double value) {
		this.skewnessProperty.set(value);
	}

	public DoublePropertyImpTyp skewnessProperty() {
		return this.skewnessProperty;
	}

	public void setMin(final double min) {
		final double old = this.min;
		this.min = min;
		this.fire(PROP_MIN, old, this.min);
	}

	public void setMax(final double max) {
		final double old = this.max;
		this.max = max;
		this.fire(PROP_MAX, old, this.max);
	}

	private class CountPropertyImpl extends IntegerPropertyImplTyp {
		public String getName() {
			return PROP_COUNT;
		}

		public int getWrapped() {
			return StatisticsData.this.count;
		}

		public void setWrapped(final int value) {
			final int old = StatisticsData.this.count;
			StatisticsData.this.count = value;
			StatisticsData.this.fire(PROP_COUNT, old, StatisticsData.this.count);
		}

		public Object getBean() {
			return StatisticsData.this;
		}
	}

	private class MeanPropertyImpl extends DoublePropertyImpTyp {
		public String getName() {
			return PROP_MEAN;
		}

		public double getWrapped() {
			return StatisticsData.this.mean;
		}

		public void setWrapped(final double value) {
			final double old = StatisticsData.this.mean;
			StatisticsData.this.mean = value;
			StatisticsData.this.fire(PROP_MEAN, old, StatisticsData.this.mean);
		}

		public Object getBean() {
			return StatisticsData.this;
		}
	}

	private class VariancePropertyImpl extends DoublePropertyImpTyp {
		public String getName() {
			return PROP_VARIANCE;
		}

		public double getWrapped() {
			return StatisticsData.this.variance;
		}

		public void setWrapped(final double value) {
			final double old = StatisticsData.this.variance;
			StatisticsData.this.variance = value;
			StatisticsData.this.fire(PROP_VARIANCE, old, StatisticsData.this.variance);
		}

		public Object getBean() {
			return StatisticsData.this;
		}
	}

	private class SkewnessPropertyImpl extends DoublePropertyImpTyp {
		public String getName() {
			return PROP_SKEWNESS;
		}

		public double getWrapped() {
			return StatisticsData.this.skewness;
		}

		public void setWrapped(final double value) {
			final double old = StatisticsData.this.skewness;
			StatisticsData.this.skewness = value;
			StatisticsData.this.fire(PROP_SKEWNESS, old, StatisticsData.this.skewness);
		}

		public Object getBean() {
			return StatisticsData.this;
		}
	}

}
