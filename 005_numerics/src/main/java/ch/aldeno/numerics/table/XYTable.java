package ch.aldeno.numerics.table;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.StringPropertyImpl;
import ch.aldeno.numerics.IVector;
import ch.aldeno.numerics.dn.LinAlg;
import ch.aldeno.numerics.dn.LstVector;
import ch.aldeno.util.fx.ListUtils;

import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.collections.ObservableList;

/**
 * Containing two columns of xy-values.
 */
public class XYTable implements IPropertySupport {

	// PROPERTY Name
	public static final String PROP_NAME = "name";
	/**
	 * Evaluated once when the class loads, so Fx.initializePlatform() has run before nameProperty
	 * is built.
	 */
	private static final boolean dummy = Fx.initializePlatform();
	private transient volatile PropertyChangeSupport propertyChangeSupport;

	private class NamePropertyImpl extends StringPropertyImpl {
		@Override
		public String getName() {
			return PROP_NAME;
		}

		@Override
		public String getWrapped() {
			return name;
		}

		@Override
		public void setWrapped(String value) {
			final String old = name;
			name = value;
			fire(PROP_NAME, old, name);
		}

		@Override
		public Object getBean() {
			return XYTable.this;
		}
	}

	private final transient StringPropertyImpl nameProperty = new NamePropertyImpl();
	private String name;

	/**
	 * Holds one row so that sorting moves x and y together.
	 */
	private class XY {
		public final double x;
		public final double y;

		public XY(double x, double y) {
			this.x = x;
			this.y = y;
		}
	}

	private final ObservableList<Double> x;
	private final ObservableList<Double> y;

	private transient IVector splineCache;
	private transient IVector xCache;
	private transient IVector yCache;

	public XYTable() {
		this("Interpolation Table");
	}

	public XYTable(String name) {
		this(name, ListUtils.list(), ListUtils.list());
	}

	public XYTable(String name, ObservableList<Double> x, ObservableList<Double> y) {
		super();
		this.name = name;
		this.x = x;
		// Any change to either list drops the spline coefficients, so spline() rebuilds them on next
		// use.
		x.addListener((InvalidationListener) o -> { reset(); });
		this.y = y;
		y.addListener((InvalidationListener) o -> { reset(); });
		this.xCache = new LstVector(x);
		this.yCache = new LstVector(y);
	}

	/**
	 * Natural spline coefficients are built lazily and kept until reset().
	 */
	private IVector spline() {
		if (splineCache == null) {
			splineCache = LinAlg.naturalSpline(xCache, yCache);
		}
		return splineCache;
	}

	public void reset() {
		splineCache = null;
	}

	public void clear() {
		reset();
		x.clear();
		y.clear();
	}

	public double interpolateLinear(double xpos) {
		return LinAlg.interpolateLinear(xCache, yCache, xpos, -1);
	}

	public double interpolateSpline(double xpos) {
		return LinAlg.interpolateSpline(xCache, yCache, spline(), xpos, 0);
	}

	/**
	 * Adds a row.
	 * 
	 * @param xx Value    
	 */
	public void add(double xx, double yy) {
		x.add(xx);
		y.add(yy);
	}

	/**
	 * Inserts a row.
	 * 
	 * @param xx		Value    
	 * @param row		Row    
	 */
	public void insert(int row, double xx, double yy) {
		x.add(row, xx);
		y.add(row, yy);
	}

	/**
	 * Removes a row.
	 * 
	 * @param row available range 0..{@link #size()}-1    
	 */
	public void remove(int row) {
		x.remove(row);
		y.remove(row);
	}

	/**
	 * @return the amount of rows.
	 */
	public int size() {
		// Uses the shorter list, so rows that exist in only one of the lists are never reached.
		return Math.min(x.size(), y.size());
	}

	/**
	 * Returns the x-value.
	 * 
	 * @param row available range 0..{@link #size()}-1    
	 */
	public double getX(int row) {
		return x.get(row);
	}

	/**
	 * Sets the x-value.
	 * 
	 * @param row available range 0..{@link #size()}-1    
	 * @param xx		Value    
	 */
	public void setX(int row, double xx) {
		x.set(row, xx);
	}

	/**
	 * Returns the y-value.
	 * 
	 * @param row available range 0..{@link #size()}-1    
	 */
	public double getY(int row) {
		return y.get(row);
	}

	/**
	 * Sets the y-value.
	 * 
	 * @param row available range 0..{@link #size()}-1    
	 * @param yy		Value    
	 */
	public void setY(int row, double yy) {
		y.set(row, yy);
	}

	/**
	 * Swaps the columns, then sorts rows by the new x. The sort is stable, so equal x values keep
	 * their order. Double.compare places NaN rows last.
	 */
	public void flipXY() {
		final int c = size();
		reset();

		final List<XY> list = new ArrayList<>(c);
		for (int i = 0; i < c; i++) {
			list.add(new XY(getY(i), getX(i)));
		}
		Collections.sort(list, (d1, d2) -> Double.compare(d1.x, d2.x));

		// While x is refilled and y is still empty, size() is the shorter length, so the two lists
		// never disagree on a row that is read.
		x.clear();
		y.clear();
		for (int i = 0; i < c; i++) {
			x.add(list.get(i).x);
			y.add(list.get(i).y);
		}
	}

	/**
	 * Package-private. Sorts rows by x using the same stable order as flipXY, without swapping the
	 * columns.
	 */
	void sortXY() {
		final int c = size();
		reset();

		final List<XY> list = new ArrayList<>(c);
		for (int i = 0; i < c; i++) {
			list.add(new XY(getX(i), getY(i)));
		}
		Collections.sort(list, (d1, d2) -> Double.compare(d1.x, d2.x));

		x.clear();
		y.clear();
		for (int i = 0; i < c; i++) {
			x.add(list.get(i).x);
			y.add(list.get(i).y);
		}
	}

	// PROPERTY Name
	public String getName() {
		return nameProperty.get();
	}

	public void setName(String value) {
		nameProperty.set(value);
	}

	public StringPropertyImpl nameProperty() {
		return nameProperty;
	}

	@Override
	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}

	@Override
	public void createPropertyChangeSupport() {
		this.propertyChangeSupport = new PropertyChangeSupport(this);
	}

	public ObservableList<Double> getX() {
		return x;
	}

	public ObservableList<Double> getY() {
		return y;
	}

}
