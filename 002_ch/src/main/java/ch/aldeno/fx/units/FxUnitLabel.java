/*
 * Read-only variant of FxUnitField. Each constructor hands its arguments to a parent constructor,
 * then makes the number field non-editable and takes it out of focus traversal. The value still
 * shows in the selected unit, and the unit combo stays usable, so choosing another unit reformats
 * the shown number.
 */
package ch.aldeno.fx.units;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.measure.unit.Unit;

public class FxUnitLabel extends FxUnitField
{
    /**
     * initializes field
     */
    public FxUnitLabel()
    {
	// The implicit super() builds the parent with no unit and the default number format.
	getNumber().setEditable(false);
	// Leaving focus traversal off keeps Tab navigation from stopping in a field that can't be
	// edited.
	getNumber().setFocusTraversable(false);
    }

    /**
     * initializes field
     */
    public FxUnitLabel(NumberFormat format)
    {
	super(format);
	getNumber().setEditable(false);
	getNumber().setFocusTraversable(false);
    }

    /**
     * initializes field
     * 
     * @param unit
     */
    public FxUnitLabel(Unit<?> unit)
    {
	super(unit);
	getNumber().setEditable(false);
	getNumber().setFocusTraversable(false);
    }

    /**
     * initializes field
     * 
     * @param unit
     * @param sigDigits
     *            - number of significant digits to show
     */
    public FxUnitLabel(Unit<?> unit, int sigDigits)
    {
	super(unit, sigDigits);
	getNumber().setEditable(false);
	getNumber().setFocusTraversable(false);
    }

    /**
     * initializes field
     */
    public FxUnitLabel(Unit<?> unit, NumberFormat format)
    {
	// With empty varargs, the parent sees no choices and fills the combo with the list derived
	// from the unit.
	super(unit, format);
	getNumber().setEditable(false);
	getNumber().setFocusTraversable(false);
    }

    /**
     * initializes field
     */
    public FxUnitLabel(Unit<?> unit, Unit<?>... units)
    {
	// With a non-null unit and at least one choice, the parent fills the combo with exactly these
	// units rather than the derived list.
	super(unit, (DecimalFormat) NumberFormat.getNumberInstance(), units);
	getNumber().setEditable(false);
	getNumber().setFocusTraversable(false);
    }

    /**
     * initializes field
     * 
     * @param unit
     * @param format
     * @param units
     */
    public FxUnitLabel(Unit<?> unit, NumberFormat format, Unit<?>... units)
    {
	super(unit, format, units);
	getNumber().setEditable(false);
	getNumber().setFocusTraversable(false);
    }
}
