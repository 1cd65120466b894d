/*
 * Evaluates a two-argument function from a list of one-dimensional tables, each paired with a
 * parameter value stored at the same index in the list z. Evaluation interpolates the tables at x
 * and then interpolates those results across the parameters at p, linearly or by a natural spline
 * depending on interpolationType. The name, labelZ and interpolation-type properties are inner
 * wrapper objects that fire change events when set. read() parses header properties and bracketed
 * parameter lines, and each parameter line is followed by a Table1D section read from the same
 * reader. writeDbFormat() writes all rows back out as flat x, parameter, y triples.
 */
package ch.aldeno.numerics.table;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.file.TextFileHelper;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;
import ch.aldeno.fx.property.StringPropertyImpl;
import ch.aldeno.math.InterpolationUtils;
import ch.aldeno.numerics.IVector;
import ch.aldeno.numerics.dn.DblVector;
import ch.aldeno.numerics.dn.LinAlg;
import ch.aldeno.numerics.dn.LstVector;
import ch.aldeno.numerics.function.IFunction;
import ch.aldeno.util.Tool;
import ch.aldeno.util.fx.ListUtils;

import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.PrintWriter;

import javafx.collections.ObservableList;

/**
 * Two-dimensional table.
 */
public class Table2D implements IPropertySupport, IFunction {

	// PROPERTY Name
	public static final String PROP_NAME = "name";
	/**
	 * Initialized when the class loads, so the platform set-up call runs before any instance or
	 * property wrapper is created.
	 */
	private static final boolean dummy = Fx.initializePlatform();
	// PROPERTY LabelZ
	private transient volatile PropertyChangeSupport propertyChangeSupport;
	public static final String PROP_LABEL_Z = "labelZ";
	// PROPERTY InterpolationType
	public static final String PROP_INTERPOLATION_TYPE = "interpolationType";

	private class InterpolationTypePropertyImpl
			extends ObjectPropertyImpl<InterpolationType> {
		@Override
		public String getName() {
			return PROP_INTERPOLATION_TYPE;
		}

		@Override
		public InterpolationType getWrapped() {
			return interpolationType;
		}

		@Override
		public void setWrapped(InterpolationType value) {
			final InterpolationType old = interpolationType;
			interpolationType = value;
			fire(PROP_INTERPOLATION_TYPE, old, interpolationType);
		}

		@Override
		public Object getBean() {
			return Table2D.this;
		}
	}

	private final transient ObjectPropertyImpl<InterpolationType> interpolationTypeProperty = new InterpolationTypePropertyImpl();

	private class LabelZPropertyImpl extends StringPropertyImpl {
		@Override
		public String getName() {
			return PROP_LABEL_Z;
		}

		@Override
		public String getWrapped() {
			return labelZ;
		}

		@Override
		public void setWrapped(String value) {
			final String old = labelZ;
			labelZ = value;
			fire(PROP_LABEL_Z, old, labelZ);
		}

		@Override
		public Object getBean() {
			return Table2D.this;
		}
	}

	private final transient StringPropertyImpl labelZProperty = new LabelZPropertyImpl();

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
			return Table2D.this;
		}
	}

	private final transient StringPropertyImpl nameProperty = new NamePropertyImpl();
	private String name;
	private String labelZ = "Z";

	/**
	 * Interpolation type.
	 */
	public InterpolationType interpolationType = InterpolationType.Linear;

	/**
	 * z and tables are parallel lists in which index i pairs parameter z[i] with table i. add,
	 * insert and remove change both lists, but the lists returned by getZ() and getTables() can be
	 * edited separately, and size() counts z only.
	 */
	private final ObservableList<Double> z = ListUtils.list();
	private final ObservableList<Table1D> tables = ListUtils.list();

	/**
	 * Built once from z in the field initializer, and passed to LinAlg when locating p and when
	 * fitting the spline over the parameters.
	 */
	private transient IVector zCache = new LstVector(z);

	public Table2D() {
		this.name = "Two-dimensional interpolation table";
	}

	@Override
	public int getParameterCount() {
		return 2;
	}

	@Override
	public double evaluate(double... params) {
		if (params.length != 2) {
			throw new IllegalArgumentException("Does not provide 2 parameters");
		}

		if (interpolationType == InterpolationType.Linear) {
			return interpolateLinear(params[0], params[1]);
		} else {
			return interpolateSpline(params[0], params[1]);
		}
	}

	/**
	 * Linear interpolation
	 * 
	 * @param p parameter
	 * @param x position
	 */
	public double interpolateLinear(double p, double x) {
		// With no tables the result is NaN; with a single table p is ignored and only x is
		// interpolated.
		if (size() == 0) {
			return Double.NaN;
		} else if (size() == 1) {
			return getTable(0).interpolateLinear(x);
		} else {
			// j is the lower index of the parameter pair used; tables j and j+1 are each
			// interpolated at x, and the two results are then combined across p.
			final int j = LinAlg.locateLowerIndex(zCache, p, -1);
			final double pa = getZ(j);
			final double pb = getZ(j + 1);
			final double ya = getTable(j).interpolateLinear(x);
			final double yb = getTable(j + 1).interpolateLinear(x);
			return InterpolationUtils.linear(pa, ya, pb, yb, p);
		}
	}

	/**
	 * Spline interpolation
	 * 
	 * @param p parameter
	 * @param x position
	 */
	public double interpolateSpline(double p, double x) {
		if (size() == 0) {
			return Double.NaN;
		} else if (size() == 1) {
			return getTable(0).interpolateSpline(x);
		}

		// vy holds each table's value at x, obtained through evaluate(), so each table applies its
		// own interpolation type here rather than this table's.
		final DblVector vy = new DblVector(size());
		for (int i = 0; i < size(); i++) {
			vy.set(i, getTable(i).evaluate(x));
		}

		// The spline coefficients over the parameters are rebuilt on every call, because vy
		// depends on x.
		final IVector vs = LinAlg.naturalSpline(zCache, vy);
		return LinAlg.interpolateSpline(zCache, vy, vs, p, -1);
	}

	/**
	 * Adds a table.
	 * 
	 * @param p table parameter
	 * @param t table
	 */
	public void add(double p, Table1D t) {
		// Appends to both lists, so parameters keep the order of the calls; nothing sorts them.
		z.add(p);
		tables.add(t);
	}

	/**
	 * Inserts a table.
	 * 
	 * @param row available range 0..{@link #size()}
	 * @param p   table parameter
	 * @param t   table
	 */
	public void insert(int row, double p, Table1D t) {
		z.add(row, p);
		tables.add(row, t);
	}

	/**
	 * Removes a table.
	 * 
	 * @param row available range 0..{@link #size()}-1
	 */
	public void remove(int row) {
		z.remove(row);
		tables.remove(row);
	}

	/**
	 * @return the amount of tables.
	 */
	public int size() {
		return z.size();
	}

	/**
	 * Returns the table parameter.
	 * 
	 * @param row available range 0..{@link #size()}-1
	 */
	public double getZ(int row) {
		return z.get(row);
	}

	/**
	 * Sets the table parameter.
	 * 
	 * @param row available range 0..{@link #size()}-1
	 * @param p   table parameter
	 */
	public void setZ(int row, double p) {
		z.set(row, p);
	}

	/**
	 * Returns the table.
	 * 
	 * @param row available range 0..{@link #size()}-1
	 */
	public Table1D getTable(int row) {
		return tables.get(row);
	}

	/**
	 * Sets the table.
	 * 
	 * @param row available range 0..{@link #size()}-1
	 * @param t   table
	 */
	public void setTable(int row, Table1D t) {
		tables.set(row, t);
	}

	public void clear() {
		// Keeps name and interpolationType; labelZ is reset by direct assignment, so no event
		// fires for it.
		z.clear();
		tables.clear();
		labelZ = "Z";
	}

	public void read(BufferedReader r) throws IOException {
		clear();

		while (r.ready()) {
			String line = r.readLine();
			// The end of the text ends the table even where ready() stays true.
			if (line == null) {
				break;
			}
			if (line.length() == 0 || TextFileHelper.isComment(line)) {
				continue;
			}

			if (TextFileHelper.isProperty(line)) {
				final Object key = TextFileHelper.decodePropertyKey(line);
				// The header key is PROP_LABEL_Z, the name of the property. It is applied through
				// the setter, so listeners are notified.
				if (Tool.equalsByToString(key, PROP_LABEL_Z)) {
					final Object val = TextFileHelper.decodePropertyValue(line);
					if (val != null) {
						setLabelZ(val.toString());
					}
				}
				if (Tool.equalsByToString(key, PROP_INTERPOLATION_TYPE)) {
					final Object val = TextFileHelper.decodePropertyValue(line);
					if (val != null) {
						final InterpolationType type = InterpolationType.valueOf(val.toString());
						setInterpolationType(type);
					}
				}
			} else if (line.startsWith("[")) {
				// A section header such as "[2.5]" loses its first '[' and its first ']' and is
				// parsed as the parameter 2.5; any leftover text makes parseDouble throw.
				line = line.replaceFirst("\\[", "");
				line = line.replaceFirst("\\]", "");
				final double val = Double.parseDouble(line);

				final Table1D subTbl = new Table1D();
				// The sub-table reads its own properties, label line and rows from this reader and
				// stops after the blank line that ends its rows; this loop then continues with the
				// next line, and skips lines that are neither properties nor start with '['.
				subTbl.read(r);
				add(val, subTbl);
			}
		}
	}

	public void writeDbFormat(PrintWriter w) {
		// Writes one tab-separated line per row of every table as x, parameter, y with six
		// decimals, e.g. row (1, 30) of the table at p = 2 gives 1.000000, 2.000000 and 30.000000;
		// the writer is flushed but left open.
		final int ci = size();
		for (int i = 0; i < ci; i++) {
			final double p = getZ(i);
			final Table1D t = getTable(i);
			final int cj = t.size();
			for (int j = 0; j < cj; j++) {
				w.printf("%f\t%f\t%f%n", t.getX(j), p, t.getY(j));
			}
		}
		w.flush();
	}

	public void flipXY() {
		// Only the rows inside the tables change; the parameter list z keeps its order.
		for (Table1D t: tables) {
			t.flipXY();
		}
	}

	public void sortXY() {
		for (Table1D t: tables) {
			t.sortXY();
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

	// PROPERTY LabelZ
	public String getLabelZ() {
		return labelZProperty.get();
	}

	public void setLabelZ(String value) {
		labelZProperty.set(value);
	}

	public StringPropertyImpl labelZProperty() {
		return labelZProperty;
	}

	// PROPERTY InterpolationType
	public InterpolationType getInterpolationType() {
		return interpolationTypeProperty.get();
	}

	public void setInterpolationType(InterpolationType value) {
		interpolationTypeProperty.set(value);
	}

	public ObjectPropertyImpl<InterpolationType> interpolationTypeProperty() {
		return interpolationTypeProperty;
	}

	public ObservableList<Double> getZ() {
		// Returns the list itself, not a copy, so edits to it change this table's parameters.
		return z;
	}

	public ObservableList<Table1D> getTables() {
		return tables;
	}

}
