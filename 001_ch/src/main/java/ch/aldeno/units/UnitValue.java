/*
 * Holds a quantity as a number in a chosen unit together with a second number derived from it
 * through UnitHelper, and keeps the two in step. Three inner property classes expose the fields
 * unitValue, baseValue and unit as observable properties whose setters write the outer field and
 * call fire with the old and new value. initBinding, run by every constructor, derives baseValue
 * and then attaches listeners. Setting either number recomputes the other, and changing the unit
 * recomputes the unit value from the kept base value. A shared lock flag stops these updates from
 * feeding back into each other.
 */
package ch.aldeno.units;

import ch.aldeno.beans.IPropertySupport;
import ch.aldeno.fx.property.DoublePropertyImpTyp;
import ch.aldeno.fx.property.Fx;
import ch.aldeno.fx.property.ObjectPropertyImpl;
import ch.aldeno.math.MathUtils;
import ch.aldeno.util.IValid;
import ch.aldeno.validation.IValidation;

import java.beans.PropertyChangeSupport;
import java.text.Format;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.Property;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class UnitValue implements IPropertySupport, IValidation, IValid {

	// ensures the JavaFX platform is initialized before any property is used
	private static final boolean dummy = Fx.initializePlatform();

	public static final String PROP_UNIT_VALUE = "unitValue";
	/**
	 * Stays null until createPropertyChangeSupport is called; being volatile, the assignment is
	 * visible to other threads.
	 */
	private transient volatile PropertyChangeSupport propertyChangeSupport;
	public static final String PROP_BASE_VALUE = "baseValue";
	public static final String PROP_UNIT = "unit";

	/**
	 * Like the two classes below, it keeps no value of its own: getWrapped and setWrapped read and
	 * write the matching outer field, and the setter passes the previous value to fire.
	 */
	private class UnitValuePropertyImpl extends DoublePropertyImpTyp {

		public UnitValuePropertyImpl() {
			super();
		}

		public String getName() {
			return PROP_UNIT_VALUE;
		}

		public double getWrapped() {
			return unitValue;
		}

		public void setWrapped(double value) {
			double old = unitValue;
			unitValue = value;
			fire(PROP_UNIT_VALUE, old, unitValue);
		}

		public Object getBean() {
			return UnitValue.this;
		}

	}

	private class BaseValuePropertyImpl extends DoublePropertyImpTyp {

		public BaseValuePropertyImpl() {
			super();
		}

		public String getName() {
			return PROP_BASE_VALUE;
		}

		public double getWrapped() {
			return baseValue;
		}

		public void setWrapped(double value) {
			double old = baseValue;
			baseValue = value;
			fire(PROP_BASE_VALUE, old, baseValue);
		}

		public Object getBean() {
			return UnitValue.this;
		}

	}

	private class UnitPropertyImpl extends ObjectPropertyImpl<Unit<?>> {

		public UnitPropertyImpl() {
			super();
		}

		public String getName() {
			return PROP_UNIT;
		}

		public Unit<?> getWrapped() {
			return unit;
		}

		public void setWrapped(Unit<?> value) {
			Unit<?> old = unit;
			unit = value;
			fire(PROP_UNIT, old, unit);
		}

		public Object getBean() {
			return UnitValue.this;
		}

	}

	/**
	 * Created during field initialisation, before any constructor body runs, so initBinding can
	 * attach listeners to all three properties.
	 */
	private final transient ObjectPropertyImpl<Unit<?>> unitProperty = new UnitPropertyImpl();

	private final transient DoublePropertyImpTyp baseValueProperty = new BaseValuePropertyImpl();

	private final transient DoublePropertyImpTyp unitValueProperty = new UnitValuePropertyImpl();

	// --------------------------------------------------------------------

	private double unitValue;
	/**
	 * Not persisted; each constructor rebuilds it through initBinding from unitValue and unit.
	 */
	private transient double baseValue;
	private Unit<?> unit = Unit.ONE;
	/**
	 * Set while a listener propagates one change, so the updates that change triggers on the other
	 * properties are ignored instead of bouncing back.
	 */
	private transient boolean lock = false;

	// --------------------------------------------------------------------

	public UnitValue() {
		super();
		initBinding();
	}

	public UnitValue(double unitValue) {
		super();
		this.unitValue = unitValue;
		initBinding();
	}

	public UnitValue(Unit<?> unit) {
		super();
		this.unitValue = 0;
		this.unit = unit;
		initBinding();
	}

	public UnitValue(double unitValue, Unit<?> unit) {
		super();
		this.unitValue = unitValue;
		this.unit = unit;
		initBinding();
	}

	/**
	 * Converts baseValue from the base unit to unit with UnitHelper.convFrTo; initBinding then
	 * recomputes baseValue for the stored unit.
	 */
	public UnitValue(double baseValue, Unit<?> base, Unit<?> unit) {
		super();
		this.unitValue = UnitHelper.convFrTo(base, unit, baseValue);
		this.unit = unit;
		initBinding();
	}

	// --------------------------------------------------------------------

	public UnitValue copy() {
		// The copy builds its own properties and listeners; listeners on this instance are not
		// carried over, and its propertyChangeSupport starts as null.
		return new UnitValue(unitValue, unit);
	}

	@Override
	public boolean isValid() {
		return unit != null && MathUtils.isValid(baseValue, unitValue);
	}

	public boolean isZero() {
		// Tests the base value, not the number in the current unit.
		return MathUtils.isZero(baseValue);
	}

	/**
	 * The parameter shadows the field, so the conversion targets the argument rather than the
	 * current unit.
	 */
	public double toUnit(Unit<?> unit) {
		return UnitHelper.convTo(unit, getBaseValue());
	}

	@Override
	public Property<?> getChildProperty() {
		return baseValueProperty;
	}

	private class Listener implements ChangeListener<Number> {

		@Override
		public void changed(ObservableValue<? extends Number> v, Number o, Number n) {
			// lock prevents the mutual update from recursing
			if (!lock) {
				lock = true;
				// The source is told apart only by property name, so the getName results of the
				// inner classes must stay distinct.
				DoubleProperty p = (DoubleProperty) v;
				if (p.getName().equals(UnitValue.PROP_UNIT_VALUE)) {
					setBaseValue(UnitHelper.convFr(unit, n.doubleValue()));
				} else {
					setUnitValue(UnitHelper.convTo(unit, n.doubleValue()));
				}
				lock = false;
			}

		}

	}

	/**
	 * Assigns baseValue directly before any listener is attached, so construction fires no change;
	 * the constructors have likewise written unitValue and unit to the fields, bypassing the
	 * properties.
	 */
	private void initBinding() {
		baseValue = UnitHelper.convFr(unit, unitValue);
		ChangeListener<Number> l = new Listener();
		unitValueProperty.addListener(l);
		baseValueProperty.addListener(l);
		// A unit change keeps the base value and re-expresses it in the new unit, so the quantity
		// stays the same while the unit value changes.
		unitProperty.addListener((ObservableValue<? extends Unit<?>> v, Unit<?> o, Unit<?> n) -> {
			if (!lock) {
				lock = true;
				setUnitValue(UnitHelper.convTo(unit, getBaseValue()));
				lock = false;
			}
		});
	}

	public Unit<?> getBase() {
		return unit.getStandardUnit();
	}

	@Override
	public String toString() {
		return UnitHelper.FORMAT.format(unitValue) + " " + unit;
	}

	public String toStringDetailed() {
		// Compares by reference, so an equal but separately built unit takes the two-part branch.
		if (unit == getBase())
			return UnitHelper.formatUnitShort(unit, unitValue);
		else
			// formatUnitShort takes the value in the standard unit and converts it to the unit shown.
			return UnitHelper.formatUnitShort(getUnit(), getBaseValue()) + " ("
					+ UnitHelper.formatUnitShort(getBase(), getBaseValue()) + ")";
	}

	public String toStringUser() {
		return UnitHelper.FORMAT.format(unitValue) + " " + unit;
	}

	public String toStringUser(Format format) {
		return format.format(unitValue) + " " + unit;
	}

	private static void printDetails(UnitValue v) {
		System.out.println(v);
		System.out.println(v.toStringUser());
		System.out.println(v.getUnitValue() + " / " + v.getUnit());
		System.out.println(v.getBaseValue() + " / " + v.getBase());
		System.out.println();
	}

	/**
	 * Copies the base value first, which updates unitValue in the current unit; the unit change
	 * then re-expresses that base value in the new unit.
	 */
	public void fill(UnitValue v) {
		setBaseValue(v.getBaseValue());
		setUnit(v.getUnit());
	}

	public static void main(String... args) {
		// Demonstration: each step changes one of the three properties and prints both
		// representations, showing that the other values follow.
		UnitValue v1 = new UnitValue(1, NonSI.POUND);
		printDetails(v1);
		v1.setUnitValue(2);
		printDetails(v1);
		v1.setBaseValue(2);
		printDetails(v1);
		v1.setUnit(SI.KILOGRAM);
		printDetails(v1);
		UnitValue v2 = new UnitValue(1, SI.MICRO(SI.FARAD));
		printDetails(v2);
		System.exit(0);
	}

	public double getUnitValue() {
		return unitValueProperty.get();
	}

	public void setUnitValue(double value) {
		unitValueProperty.set(value);
	}

	public DoublePropertyImpTyp unitValueProperty() {
		return unitValueProperty;
	}

	public PropertyChangeSupport getPropertyChangeSupport() {
		return propertyChangeSupport;
	}

	/**
	 * Must be called before getPropertyChangeSupport returns anything but null; each call replaces
	 * the previous instance and the listeners it held.
	 */
	public void createPropertyChangeSupport() {
		this.propertyChangeSupport = new PropertyChangeSupport(this);
	}

	public double getBaseValue() {
		return baseValueProperty.get();
	}

	public void setBaseValue(double value) {
		baseValueProperty.set(value);
	}

	public DoublePropertyImpTyp baseValueProperty() {
		return baseValueProperty;
	}

	public Unit<?> getUnit() {
		return unitProperty.get();
	}

	public void setUnit(Unit<?> value) {
		unitProperty.set(value);
	}

	public ObjectPropertyImpl<Unit<?>> unitProperty() {
		return unitProperty;
	}

}
