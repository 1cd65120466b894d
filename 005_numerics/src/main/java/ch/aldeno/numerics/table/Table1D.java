/*
 * Holds x/y rows inherited from XYTable and evaluates them as a one-argument function, by linear
 * or spline interpolation depending on the interpolationType field. The label and
 * interpolation-type properties are inner wrapper objects that read and write the outer fields and
 * fire a change event on each set; the public getters and setters go through them. read() fills
 * the table in two passes over a text reader: first a header of property lines ending at the label
 * line, then numeric rows until a blank line or end of input.
 */
package ch.aldeno.numerics.table;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.file.TextFileHelper;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;
import ch.aldeno.fx.property.StringPropertyImpl;
import ch.aldeno.numerics.function.IFunction;
import ch.aldeno.util.Tool;

import java.beans.PropertyChangeSupport;
import java.io.BufferedReader;
import java.io.IOException;

/**
 * One-dimensional table.
 */
public class Table1D extends XYTable implements IPropertySupport, IFunction {

	// PROPERTY LabelX
	public static final String PROP_LABEL_X = "labelX";
	/**
	 * Initialized when the class loads, so the platform set-up call runs before any instance or
	 * property wrapper is created.
	 */
	private static final boolean dummy = Fx.initializePlatform();
	// PROPERTY LabelY
	private transient volatile PropertyChangeSupport propertyChangeSupport;
	public static final String PROP_LABEL_Y = "labelY";

	// PROPERTY InterpolationType
	public static final String PROP_INTERPOLATION_TYPE = "interpolationType";

	/**
	 * Reads and writes go straight to the outer interpolationType field, and each set fires an
	 * event carrying the previous and the new value.
	 */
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
			return Table1D.this;
		}
	}

	private final transient ObjectPropertyImpl<InterpolationType> interpolationTypeProperty = new InterpolationTypePropertyImpl();

	private class LabelYPropertyImpl extends StringPropertyImpl {
		@Override
		public String getName() {
			return PROP_LABEL_Y;
		}

		@Override
		public String getWrapped() {
			return labelY;
		}

		@Override
		public void setWrapped(String value) {
			final String old = labelY;
			labelY = value;
			fire(PROP_LABEL_Y, old, labelY);
		}

		@Override
		public Object getBean() {
			return Table1D.this;
		}
	}

	private final transient StringPropertyImpl labelYProperty = new LabelYPropertyImpl();

	private class LabelXPropertyImpl extends StringPropertyImpl {
		@Override
		public String getName() {
			return PROP_LABEL_X;
		}

		@Override
		public String getWrapped() {
			return labelX;
		}

		@Override
		public void setWrapped(String value) {
			final String old = labelX;
			labelX = value;
			fire(PROP_LABEL_X, old, labelX);
		}

		@Override
		public Object getBean() {
			return Table1D.this;
		}
	}

	private final transient StringPropertyImpl labelXProperty = new LabelXPropertyImpl();
	private String labelX = "X";
	private String labelY = "Y";

	private InterpolationType interpolationType = InterpolationType.Linear;

	public Table1D() {
		super("One-dimensional interpolation table");
	}

	@Override
	public int getParameterCount() {
		return 1;
	}

	@Override
	public double evaluate(double... params) {
		if (params.length != 1) {
			throw new IllegalArgumentException("Does not provide 1 parameter");
		}

		if (interpolationType == InterpolationType.Linear) {
			return interpolateLinear(params[0]);
		} else {
			return interpolateSpline(params[0]);
		}
	}

	@Override
	public void clear() {
		super.clear();
		labelX = "X";
		labelY = "Y";
	}

	public void read(BufferedReader r) throws IOException {
		clear();

		// Header: properties, then the column labels
		while (r.ready()) {
			final String line = r.readLine();
			// The end of the text ends the header even where ready() stays true.
			if (line == null) {
				break;
			}
			if (line.length() == 0 || TextFileHelper.isComment(line)) {
				continue;
			}

			if (TextFileHelper.isProperty(line)) {
				final Object key = TextFileHelper.decodePropertyKey(line);
				// Only the interpolation-type key is applied and other keys are skipped; an
				// unknown type name makes valueOf throw IllegalArgumentException.
				if (Tool.equalsByToString(key, PROP_INTERPOLATION_TYPE)) {
					final Object val = TextFileHelper.decodePropertyValue(line);
					if (val != null) {
						final InterpolationType type = InterpolationType.valueOf(val.toString());
						setInterpolationType(type);
					}
				}
			} else {
				// The first line that is not blank, a comment or a property holds tab-separated
				// column labels and always ends the header; with fewer than two fields the default
				// labels stay.
				final String[] splits = line.split("\t");
				if (splits.length >= 2) {
					labelX = splits[0];
					labelY = splits[1];
				}

				break;
			}
		}
	
		// Table
		while (r.ready()) {
			final String line = r.readLine();
			// A blank line or end of input stops the rows and leaves the reader just past that
			// line, which lets Table2D go on reading its next section from the same reader.
			if (!Tool.isNotBlank(line)) {
				break;
			}

			// Fields are split on whitespace, e.g. "1.5  20" adds the row (1.5, 20); fields after
			// the second are ignored and a non-numeric field throws NumberFormatException.
			final String[] splits = line.split("\\s+");
			if (splits.length >= 2) {
				final double x = Double.parseDouble(splits[0]);
				final double y = Double.parseDouble(splits[1]);
				add(x, y);
			} else {
				// A line with a single field still adds a row, as NaN and NaN, so the row count
				// matches the number of data lines.
				double x = Double.NaN;
				double y = Double.NaN;
				add(x, y);
			}
		}
	}

	public static void main(String... args) {
		final Table1D t = new Table1D();
		t.add(0, 40);
		t.add(1, 30);
		t.add(2, 20);
		t.add(3, 10);
		t.add(4, 0);
		t.print();
		System.out.println();
		
		// flipXY swaps the columns and sorts by the new x, so the rows (0,40) to (4,0) print as
		// (0,4), (10,3), (20,2), (30,1), (40,0).
		t.flipXY();
		t.print();
		System.out.println();
		System.exit(0);
	}

	public void print() {
		for (int i = 0; i < size(); i++) {
			System.out.printf("%10g %10g%n", getX(i), getY(i));
		}
	}

	// PROPERTY LabelX
	public String getLabelX() {
		return labelXProperty.get();
	}

	public void setLabelX(String value) {
		labelXProperty.set(value);
	}

	public StringPropertyImpl labelXProperty() {
		return labelXProperty;
	}

	@Override
	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}

	@Override
	public void createPropertyChangeSupport() {
		this.propertyChangeSupport = new PropertyChangeSupport(this);
	}

	// PROPERTY LabelY
	public String getLabelY() {
		return labelYProperty.get();
	}

	public void setLabelY(String value) {
		labelYProperty.set(value);
	}

	public StringPropertyImpl labelYProperty() {
		return labelYProperty;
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

}
