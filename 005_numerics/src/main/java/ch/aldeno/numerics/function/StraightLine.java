/*
 * Holds the result of a straight-line fit y = a + b*x: intercept, slope, their standard errors and
 * the sum of squared residuals. fitLine computes all five from two vectors and passes them to the
 * constructor; the values are final, so each read-only JavaFX property and its getter return the
 * same number for the object's whole life. A java.beans PropertyChangeSupport exists only after
 * createPropertyChangeSupport is called.
 */
package ch.aldeno.numerics.function;

import ch.aldeno.fx.property.Fx;
import ch.aldeno.math.MathUtils;
import ch.aldeno.numerics.IVector;

import java.beans.PropertyChangeSupport;

import javafx.beans.property.ReadOnlyDoublePropertyBase;

public class StraightLine {

	public static final String	PROP_A	= "a";
	/**
	 * Triggers Fx.initializePlatform when the class is first initialized; the flag itself is not
	 * read anywhere in this class.
	 */
	private static final boolean dummy = Fx.initializePlatform();
	/**
	 * Null until createPropertyChangeSupport runs, so getPropertyChangeSupport returns null before
	 * that.
	 */
	private transient volatile PropertyChangeSupport propertyChangeSupport;

	public static final String	PROP_B			= "b";
	public static final String	PROP_SIGMA_A	= "sigma_a";
	public static final String	PROP_SIGMA_B	= "sigma_b";
	public static final String	PROP_CHI2		= "chi2";

	private final transient ReadOnlyDoublePropertyBase chi2Property = new Chi2PropertyImpl();

	/**
	 * Each property class reads the outer final field on every get and reports this StraightLine
	 * as its bean.
	 */
	private class Chi2PropertyImpl extends ReadOnlyDoublePropertyBase {
		public Object getBean() {
            return StraightLine.this;
        }

        public String getName() {
            return PROP_CHI2;
        }

        public double get() {
            return chi2;
        }
	}

	public double getChi2() {
		return chi2Property.get();
	}

	public ReadOnlyDoublePropertyBase chi2Property() {
		return chi2Property;
	}


	private final transient ReadOnlyDoublePropertyBase sigma_bProperty = new Sigma_bPropertyImpl();

	private class Sigma_bPropertyImpl extends ReadOnlyDoublePropertyBase {
		public Object getBean() {
            return StraightLine.this;
        }

        public String getName() {
            return PROP_SIGMA_B;
        }

        public double get() {
            return sigma_b;
        }
	}

	public double getSigma_b() {
		return sigma_bProperty.get();
	}

	public ReadOnlyDoublePropertyBase sigma_bProperty() {
		return sigma_bProperty;
	}

	private final transient ReadOnlyDoublePropertyBase sigma_aProperty = new Sigma_aPropertyImpl();

	private class Sigma_aPropertyImpl extends ReadOnlyDoublePropertyBase {
		public Object getBean() {
            return StraightLine.this;
        }

        public String getName() {
            return PROP_SIGMA_A;
        }

        public double get() {
            return sigma_a;
        }
	}

	public double getSigma_a() {
		return sigma_aProperty.get();
	}

	public ReadOnlyDoublePropertyBase sigma_aProperty() {
		return sigma_aProperty;
	}

	private final transient ReadOnlyDoublePropertyBase bProperty = new BPropertyImpl();

	private class BPropertyImpl extends ReadOnlyDoublePropertyBase {
		public Object getBean() {
            return StraightLine.this;
        }

        public String getName() {
            return PROP_B;
        }

        public double get() {
            return b;
        }
	}

	public double getB() {
		return bProperty.get();
	}

	public ReadOnlyDoublePropertyBase bProperty() {
		return bProperty;
	}

	private final transient ReadOnlyDoublePropertyBase aProperty = new APropertyImpl();

	private class APropertyImpl extends ReadOnlyDoublePropertyBase {
		public Object getBean() {
            return StraightLine.this;
        }

        public String getName() {
            return PROP_A;
        }

        public double get() {
            return a;
        }
	}

	public double getA() {
		return aProperty.get();
	}

	public ReadOnlyDoublePropertyBase aProperty() {
		return aProperty;
	}

	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}

	public void createPropertyChangeSupport() {
		// Each call replaces any earlier instance, dropping listeners registered on it.
		propertyChangeSupport = new PropertyChangeSupport(this);
	}

	private final double a;
	private final double b;
	private final double sigma_a;
	private final double sigma_b;
	private final double chi2;

	public StraightLine(final double a, final double b, final double sigma_a, final double sigma_b, final double chi2) {
		this.a = a;
		this.b = b;
		this.sigma_a = sigma_a;
		this.sigma_b = sigma_b;
		this.chi2 = chi2;
	}

	public double compute(final double x) {
		return a + b * x;
	}

	// Least-squares fit of y = a + b*x over all valid points
	public static StraightLine fitLine(final IVector xs, final IVector ys) {
		int count = 0;
		// Only the first min(xs, ys) pairs are used, and a pair counts only if MathUtils.isValid
		// accepts both values.
		int rows = Math.min(xs.size(), ys.size());
		double sx = 0;
		double sy = 0;
		for (int i = 0; i < rows; i++) {
			if (MathUtils.isValid(xs.get(i), ys.get(i))) {
				sx += xs.get(i);
				sy += ys.get(i);
				count++;
			}
		}
		final double ss = count;
		// Mean x; the next pass centres x on it before forming the slope sums.
		double sxoss = sx / ss;

		double st2 = 0;
		double b = 0;
		for (int i = 0; i < rows; i++) {
			if (MathUtils.isValid(xs.get(i), ys.get(i))) {
				double t = xs.get(i) - sxoss;
				st2 += Math.pow(t, 2);
				b += t * ys.get(i);
			}
		}
		// Slope = sum of t*y over sum of t^2. Example: (0,1), (1,3), (2,5) gives mean 1, t = -1,
		// 0, 1, st2 = 2, b = 4/2 = 2, then a = (9 - 3*2)/3 = 1. With fewer than two distinct valid
		// x values st2 is 0 and b is NaN or infinite.
		b /= st2;
		double a = (sy - sx * b) / ss;
		// Unit-weight standard errors, scaled below by the scatter of the residuals.
		double sigma_a = Math.sqrt((1 + Math.pow(sx, 2) / (ss * st2)) / ss);
		double sigma_b = Math.sqrt(1 / st2);
		double chi2 = 0;
		for (int i = 0; i < rows; i++) {
			if (MathUtils.isValid(xs.get(i), ys.get(i))) {
				chi2 += Math.pow(ys.get(i) - a - b * xs.get(i), 2);
			}
		}
		// Residual spread with two degrees of freedom removed; with exactly two points it is 0/0 =
		// NaN, and for an exact fit like the example above chi2 = 0 makes both sigmas 0.
		double sigdata = Math.sqrt(chi2 / (count - 2));
		sigma_a *= sigdata;
		sigma_b *= sigdata;

		return new StraightLine(a, b, sigma_a, sigma_b, chi2);
	}
}
