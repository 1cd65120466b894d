/*
 * Describes an evenly spaced series of values between min and max and walks through it with a
 * cursor. The constructors and reset normalise the bounds through initialize. After that, next
 * advances the cursor and uses isValidStep to report whether it is still inside the series, and
 * current reads the point at the cursor through getXi. A positive steps runs upward from min and a
 * negative steps runs downward from max. The bounds and step count are plain fields shared with
 * three inner property objects, whose setters store a value and then fire a change.
 */
package ch.aldeno.numerics;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.DoublePropertyImpTyp;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.IntegerPropertyImplTyp;

import java.beans.PropertyChangeSupport;

/**
 * Equidistant range of values from min to max in a number of steps.
 */
public class Range implements IPropertySupport {

	public static final String	PROP_MIN	= "min";
	public static final String	PROP_MAX	= "max";
	public static final String	PROP_STEPS	= "steps";

	// Makes sure the FX platform is initialized before properties are used
	private static final boolean	dummy	= Fx.initializePlatform();

	/**
	 * Stays null until createPropertyChangeSupport is called, and getPropertyChangeSupport returns
	 * whatever is stored here.
	 */
	private transient volatile PropertyChangeSupport	propertyChangeSupport;

	private final transient IntegerPropertyImplTyp	stepsProperty	= new StepsPropertyImpl();
	private final transient DoublePropertyImpTyp	maxProperty		= new MaxPropertyImpl();
	private final transient DoublePropertyImpTyp	minProperty		= new MinPropertyImpl();

	private double	min		= 0.0;

	private double	max		= 1.0;

	private int		steps	= 10;

	/**
	 * Cursor index; -1 means before the first point, so the first call to next moves it to 0.
	 */
	private int		current	= -1;

	public Range() {
		this.initialize();
	}

	public Range(final double min, final double max, final int steps) {
		super();
		this.min = min;
		this.max = max;
		this.steps = steps;
		this.initialize();
	}

	public int getCount() {
		// Counts both end points, so 10 steps (or -10) give 11 values. This does not follow the
		// reduced count that isValidStep uses when min equals max.
		return Math.abs(this.steps) + 1;
	}

	/**
	 * Rewinds the cursor and runs initialize again, so bounds changed through the setters since
	 * construction are normalised here; the setters themselves do not call initialize.
	 */
	public void reset() {
		this.current = -1;
		this.initialize();
	}

	public boolean next() {
		this.current++;

		return this.isValidStep(this.current);
	}

	public double current() {
		return this.getXi(this.current);
	}

	/**
	 * Falls back to 0..1 in 10 steps only when steps is 0 and the bounds are equal, then swaps
	 * reversed bounds so that min <= max holds for getdX, getXi and isValidX.
	 */
	public void initialize() {
		if (this.steps == 0 && this.min == this.max) {
			this.min = 0;
			this.max = 1;
			this.steps = 10;
		}

		if (this.min > this.max) {
			final double temp = this.min;
			this.min = this.max;
			this.max = temp;
		}
	}

	/**
	 * Example: min 0, max 2 and steps -4 give dX -0.5, so i = 0..4 yields 2, 1.5, 1, 0.5, 0; with
	 * steps 4 the same i yield 0, 0.5, 1, 1.5, 2.
	 */
	public double getXi(final int i) {
		final double dx = this.getdX();

		return (this.steps > 0) ? this.min + i * dx : this.max + i * dx;
	}

	/**
	 * Signed step width; it is negative when steps is negative, which makes getXi count down from
	 * max.
	 */
	public double getdX() {
		return (this.max - this.min) / this.steps;
	}

	/**
	 * Both bounds are inclusive.
	 */
	public boolean isValidX(final double x) {
		if (x < this.min) {
			return false;
		}

		if (x > this.max) {
			return false;
		}

		return true;
	}

	/**
	 * Normally accepts 0..|steps| inclusive, for example 21 indices for 20 steps; when min equals
	 * max the upper bound becomes exclusive, so only |steps| indices pass.
	 */
	public boolean isValidStep(final int i) {
		if (this.min == this.max) {
			return i >= 0 && i < Math.abs(this.steps);
		}
		return i >= 0 && i <= Math.abs(this.steps);
	}

	/**
	 * Uses the same bounds as isValidStep but throws NumericsException instead of returning false.
	 */
	public void validateStep(final int i) throws NumericsException {
		if (this.min == this.max) {
			if (i < 0 || i >= Math.abs(this.steps)) {
				throw new NumericsException("Not a valid step: " + i);
			}
		} else if (i < 0 || i > Math.abs(this.steps)) {
			throw new NumericsException("Not a valid step: " + i);
		}
	}

	@Override
	public String toString() {
		return "Range: min=" + this.min + ", max=" + this.max + ", steps=" + this.steps;
	}

	// ===============
	// T E S T I N G
	// ===============
	public static void main(final String[] args) {
		// 0 to 10 in 20 steps prints delta 0.5 and then the 21 values 0.0 through 10.0.
		final Range r = new Range(0, 10, 20);

		System.out.println("min   = " + r.getMin());
		System.out.println("max   = " + r.getMax());
		System.out.println("steps = " + r.getSteps());
		System.out.println("delta = " + r.getdX());

		while (r.next()) {
			System.out.println(r.current());
		}

		System.exit(0);
	}

	// ===================
	// P R O P E R T I E S
	// ===================
	public double getMin() {
		return this.minProperty.get();
	}

	public void setMin(final double value) {
		this.minProperty.set(value);
	}

	public DoublePropertyImpTyp minProperty() {
		return this.minProperty;
	}

	public PropertyChangeSupport getPropertyChangeSupport() {
		return this.propertyChangeSupport;
	}

	public void createPropertyChangeSupport() {
		this.propertyChangeSupport = new PropertyChangeSupport(this);
	}

	public double getMax() {
		return this.maxProperty.get();
	}

	public void setMax(final double value) {
		this.maxProperty.set(value);
	}

	public DoublePropertyImpTyp maxProperty() {
		return this.maxProperty;
	}

	public int getSteps() {
		return this.stepsProperty.get();
	}

	public void setSteps(final int value) {
		this.stepsProperty.set(value);
	}

	public IntegerPropertyImplTyp stepsProperty() {
		return this.stepsProperty;
	}

	private class MinPropertyImpl extends DoublePropertyImpTyp {
		public String getName() {
			return PROP_MIN;
		}

		public double getWrapped() {
			return Range.this.min;
		}

		/**
		 * Stores the value before firing, so listeners already see the new value in the field.
		 */
		public void setWrapped(final double value) {
			final double old = Range.this.min;
			Range.this.min = value;
			Range.this.fire(PROP_MIN, old, Range.this.min);
		}

		public Object getBean() {
			return Range.this;
		}
	}

	private class MaxPropertyImpl extends DoublePropertyImpTyp {
		public String getName() {
			return PROP_MAX;
		}

		public double getWrapped() {
			return Range.this.max;
		}

		public void setWrapped(final double value) {
			final double old = Range.this.max;
			Range.this.max = value;
			Range.this.fire(PROP_MAX, old, Range.this.max);
		}

		public Object getBean() {
			return Range.this;
		}
	}

	private class StepsPropertyImpl extends IntegerPropertyImplTyp {
		public String getName() {
			return PROP_STEPS;
		}

		public int getWrapped() {
			return Range.this.steps;
		}

		public void setWrapped(final int value) {
			final int old = Range.this.steps;
			Range.this.steps = value;
			Range.this.fire(PROP_STEPS, old, Range.this.steps);
		}

		public Object getBean() {
			return Range.this;
		}
	}

}
